/*
 * Carries out the login actions: logout through LoginOutManager, and opening LoginActivity for a
 * result with the chosen flow.
 */
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.biz.LoginOutManager;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.view.LoginActivity;

public class LoginActionServiceImpl implements LoginActionService {
    @Override
    public void a(Context context) {
        new LoginOutManager().loginOut(context);
    }

    @Override
    public void b(Activity host, int requestCode, LoginCallbackHolder.Callback callback) {
        // Stores the callback in the shared holder first, then opens the sign-in through c with
        // LoginFlow.LOGIN.
        LoginCallbackHolder.Companion.setCallback(callback);
        c(host, requestCode, LoginFlow.LOGIN);
    }

    @Override
    public void c(Activity host, int requestCode, LoginFlow flow) {
        // The flow is passed as its enum name, so renaming a LoginFlow constant changes the
        // extra's value.
        host.startActivityForResult(new Intent(host, LoginActivity.class)
                .putExtra(AbsLoginBaseActivity.EXTRA_FLOW, flow.name()), requestCode);
    }
}
