package com.didi.unifylogin.base.net;

/** The login server environment and its address. */
public enum LoginEnvironment {
    RELEASE("https://passport.example/");

    private final String baseUrl;

    LoginEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
