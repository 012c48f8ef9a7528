// Stand-in for the mini-program container SDK: its log (to android.util.Log).
package com.didi.dimina.container.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "Dimina";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
