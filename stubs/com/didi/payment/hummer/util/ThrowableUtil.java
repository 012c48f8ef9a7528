// Stand-in for the pay script-engine utilities (com.didi.payment.hummer.util), which can't be had.
package com.didi.payment.hummer.util;

import android.util.Log;

public final class ThrowableUtil {

    private ThrowableUtil() {
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
