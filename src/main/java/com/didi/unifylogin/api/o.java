package com.didi.unifylogin.api;

import android.app.Application;
import android.content.Context;

/**
 * The login SDK's entry point: start, the stored login state, the listeners and the settings.
 */
public final class o {

    private static final LoginFacadeService facade = new LoginFacadeServiceImpl();
    private static final LoginStoreService store = new LoginStoreServiceImpl();
    private static final LoginListenerService listeners = new LoginListenerServiceImpl();
    private static final LoginConfigService config = new LoginConfigServiceImpl();
    private static final LoginActionService actions = new LoginActionServiceImpl();

    private o() {
    }

    /** Keeps the start configuration and the application context. */
    public static void a(Application app, j cfg) {
        facade.a(app, cfg);
    }

    /** The logged-in user's phone (b), token (c) and uid (d). */
    public static LoginStoreService b() {
        return store;
    }

    public static LoginListenerService c() {
        return listeners;
    }

    /** The settings the app sets. */
    public static LoginConfigService d() {
        return config;
    }

    /** The configuration given to {@link #a(Application, j)}, or null before it. */
    public static j e() {
        return LoginFacadeServiceImpl.config;
    }

    public static LoginActionService a() {
        return actions;
    }

    static Context context() {
        return LoginFacadeServiceImpl.appContext;
    }
}
