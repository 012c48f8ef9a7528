package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.biz.LoginOutManager;

public class LoginActionServiceImpl implements LoginActionService {
    @Override
    public void a(Context context) {
        new LoginOutManager().loginOut(context);
    }
}
