package com.didi.unifylogin.api;

import android.content.Context;

public interface LoginActionService {
    /** Logs the user out. */
    void a(Context context);
}
