package com.didi.unifylogin.listener.a;

import android.content.Context;

/** A web page the login pages ask the host to open. */
public class c_2 {
    private final Context context;
    private final String url;

    public c_2(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String a() {
        return url;
    }

    public Context b() {
        return context;
    }
}
