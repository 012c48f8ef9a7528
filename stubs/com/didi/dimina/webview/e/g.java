// Stand-in for the web container SDK: app and device identifiers.
package com.didi.dimina.webview.e;

import android.content.Context;
import android.provider.Settings;

public class g {
    /** The app's package name. */
    public static String a(Context context) {
        return context.getPackageName();
    }

    /** The device id. */
    public static String c(Context context) {
        return g(context);
    }

    /** The device id (Android id). */
    public static String g(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
