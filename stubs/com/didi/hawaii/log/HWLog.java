/* Stand-in for the closed navigation SDK (not available): navigation log, written to android.util.Log. */
package com.didi.hawaii.log;

import android.util.Log;

public final class HWLog {
    private HWLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(int level, String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(int level, String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
