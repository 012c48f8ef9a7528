/* Stand-in for the closed navigation SDK (not available): error reports, written to the log. */
package com.didi.hawiinav.common.utils;

import com.didi.hawaii.log.HWLog;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void report(String msg) {
        HWLog.warn(1, "ErrorLogger", msg);
    }
}
