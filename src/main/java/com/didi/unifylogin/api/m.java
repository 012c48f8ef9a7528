package com.didi.unifylogin.api;

import android.content.Context;

/** Title, subtitle and logo of the login pages: l/m for the phone page, n/o for the one-key page. */
public interface m {
    int k(Context context);

    String l(Context context);

    String m(Context context);

    String n(Context context);

    String o(Context context);
}
