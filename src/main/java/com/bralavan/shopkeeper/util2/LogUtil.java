/*
 * Android logging helper that tags each message with the source file name of the code that called
 * debug, info or error. isEnabled returns false, so none of the three writes anything.
 */
package com.bralavan.shopkeeper.util2;

import android.util.Log;

public class LogUtil {

    /**
     * Shared static field: each call overwrites it with its own caller's file name before using it
     * as tag and message prefix.
     */
    static private String sourceFileName = null;

    private static String formatMessage(String message) {
        return sourceFileName + ": " + message;
    }

    private static void recordCaller(StackTraceElement[] stackTrace) {
        // Index 0 is the logging method that created the Throwable, so index 1 is its caller;
        // calling recordCaller from any other depth would pick the wrong frame.
        sourceFileName = stackTrace[1].getFileName();
    }

    /** log debug */
    public static void debug(String message) {
        if (isEnabled()) {
            recordCaller((new Throwable()).getStackTrace());
            Log.d(sourceFileName, formatMessage(message));
        }
    }

    /** log info */
    public static void info(String message) {
        if (isEnabled()) {
            recordCaller((new Throwable()).getStackTrace());
            Log.i(sourceFileName, formatMessage(message));
        }
    }

    /** log error */
    public static void error(String message) {
        if (isEnabled()) {
            recordCaller((new Throwable()).getStackTrace());
            Log.e(sourceFileName, formatMessage(message));
        }
    }


    private static boolean isEnabled() {
        return false;
    }
}
