package com.didi.unifylogin.api;

/** Keeps the provider of the login pages' title, subtitle and logo. */
public final class g {
    private static volatile m provider;

    private g() {
    }

    public static void a(m m) {
        provider = m;
    }

    public static m a() {
        return provider;
    }
}
