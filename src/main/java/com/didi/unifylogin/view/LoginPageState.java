package com.didi.unifylogin.view;

/** Whether a login page is in front; set by the login activity. */
public final class LoginPageState {
    public static volatile boolean isVisible;

    private LoginPageState() {
    }
}
