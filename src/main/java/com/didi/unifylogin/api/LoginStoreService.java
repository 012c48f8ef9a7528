package com.didi.unifylogin.api;

/** The logged-in user as the app reads it. */
public interface LoginStoreService {
    /** The phone number, "" when logged out. */
    String b();

    /** The token, "" when logged out. */
    String c();

    /** The uid, "" when logged out. */
    String d();
}
