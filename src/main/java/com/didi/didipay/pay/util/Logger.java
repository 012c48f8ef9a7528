/*
 * Sends debug, warn and error messages to a static PayLogger delegate when one is set. When no
 * delegate is set and fallback is on, they go to android.util.Log instead; with neither, they are
 * dropped. Both settings are static and shared by every caller in the process.
 */
package com.didi.didipay.pay.util;

import android.util.Log;

public class Logger {

    private static PayLogger delegate;

    /**
     * 是否降级打印到控制台
     */
    private static boolean fallbackToLog;

    public static void setDelegate(PayLogger delegate) {
        Logger.delegate = delegate;
    }

    public static void setFallbackToLog(boolean fallbackToLog) {
        Logger.fallbackToLog = fallbackToLog;
    }

    @Deprecated
    public static void logDebug(String msg) {
        debug("DiDiPay", msg);
    }

    @Deprecated
    public static void logError(String msg) {
        error("DiDiPay", msg);
    }

    public static void debug(String tag, String msg) {
        // A delegate always takes precedence, so fallbackToLog only matters while delegate is
        // null.
        if (Logger.delegate == null && fallbackToLog) {
            Log.d(tag, msg);
        } else if (Logger.delegate != null) {
            // Debug messages reach the delegate as logInfo, so the delegate sees them at info
            // level.
            Logger.delegate.logInfo(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (Logger.delegate == null && fallbackToLog) {
            Log.w(tag, msg);
        } else if (Logger.delegate != null) {
            Logger.delegate.logWarn(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (Logger.delegate == null && fallbackToLog) {
            Log.e(tag, msg);
        } else if (Logger.delegate != null) {
            Logger.delegate.logError(tag, msg);
        }
    }
}
