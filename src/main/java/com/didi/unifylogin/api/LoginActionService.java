package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.callback.LoginCallbackHolder;

public interface LoginActionService {
    /** Logs the user out. */
    void a(Context context);

    /**
     * Opens the login screen on the recommended page; the result (RESULT_OK once signed in) comes
     * back to the host's onActivityResult, and an expired session to the callback.
     */
    void b(Activity host, int requestCode, LoginCallbackHolder.Callback callback);

    /** Opens an account flow in the login screen; its result comes back as the sign-in's does. */
    void c(Activity host, int requestCode, LoginFlow flow);
}
