/*
 * Forwards each log line to the shared LoginLogger instance. The tagged log, logInfo and logTagged
 * all make the same tagged call.
 */
package com.didi.unifylogin.utils;

import com.didi.unifylogin.base.netbiz.LoginLogger;

/** The login part's log lines, written through {@link LoginLogger}. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String msg) {
        LoginLogger.getInstance().log(msg);
    }

    public static void log(String tag, String msg) {
        LoginLogger.getInstance().logTagged(tag, msg);
    }

    /**
     * logInfo adds no level of its own; it makes the same tagged call as logTagged.
     */
    public static void logInfo(String tag, String msg) {
        LoginLogger.getInstance().logTagged(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        LoginLogger.getInstance().logTagged(tag, msg);
    }
}
