package com.didi.unifylogin.view;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

/** The login activity the manifest names. */
public class LoginActivity extends AbsLoginBaseActivity {
}
