/*
 * Login setup: keeps the application context and the config in static fields, initialises
 * LoginStore, copies cfg.a as the app id and cfg.b as the country id, and requests the business
 * status when already logged in.
 */
package com.didi.unifylogin.api;

import android.app.Application;
import android.content.Context;

import com.didi.unifylogin.biz.BizStatusLoader;
import com.didi.unifylogin.store.LoginStore;

public class LoginFacadeServiceImpl implements LoginFacadeService {

    static volatile j config;
    static volatile Context appContext;

    @Override
    public void a(Application app, j cfg) {
        appContext = app.getApplicationContext();
        config = cfg;
        LoginStore.init(appContext);
        LoginConfig.setAppId(cfg.a);
        // The store keeps the app id as a decimal string: 7 is stored as "7".
        LoginStore.getInstance().setAppId(String.valueOf(cfg.a));
        LoginConfig.setCountryId(cfg.b);
        if (LoginSession.getInstance().isLogin()) {
            new BizStatusLoader().requestBizStatus(appContext);
        }
    }
}
