/* Stand-in for the closed IM SDK (not available): IM log, written to android.util.Log. */
package com.didi.beatles.im.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "IM";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logFormat(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
