package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

/** The current login state, read from the login store. */
public final class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !LoginStore.getInstance().getTicket().isEmpty();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** A user whose account was created by this login. */
    public boolean isNewUser() {
        return LoginStore.getInstance().getUserType() == 1;
    }

    /** An account that may not recover its password by itself. */
    public boolean isSpecialAccount() {
        return LoginStore.getInstance().isSpecialAccount();
    }

    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    public String getTicket() {
        return LoginStore.getInstance().getTicket();
    }
}
