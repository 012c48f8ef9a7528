// Stand-in for the pay base logging utility (com.didi.payment.base.log), which can't be had.
// Writes to the Android log under "<module>-<tag>".
package com.didi.payment.base.log;

import android.util.Log;

public final class PayLogUtil {

    private PayLogUtil() {
    }

    public static void info(String module, String tag, String msg) {
        Log.i(module + "-" + tag, msg);
    }

    public static void warn(String module, String tag, String msg) {
        Log.w(module + "-" + tag, msg);
    }

    public static void error(String module, String tag, String msg, Exception e) {
        Log.e(module + "-" + tag, msg, e);
    }
}
