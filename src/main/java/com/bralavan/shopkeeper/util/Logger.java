/*
 * Formats log lines tagged with the calling file and prefixed with the calling method and line,
 * taken from a fresh stack trace. Each of debug, info and error is gated on isDebugEnabled, which
 * returns false, so nothing reaches Log.
 */
package com.bralavan.shopkeeper.util;

import android.util.Log;

public class Logger {

    private static String fileName;
    private static String callerMethod;
    private static int callerLine;

    public static boolean isDebugEnabled() {
        return false;
    }

    /**
     * The output has the form method(File.java:line) message, e.g. "run(Foo.java:42) started".
     */
    private static String formatMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(callerMethod);
        buffer.append("(");
        buffer.append(fileName);
        buffer.append(":");
        buffer.append(callerLine);
        buffer.append(")");
        buffer.append(" ");
        buffer.append(message);
        return buffer.toString();
    }

    /**
     * Index 0 is debug, info or error itself, where the Throwable was created, so index 1 is their
     * caller. The values land in static fields shared by every call, so formatMessage must follow
     * recordCaller directly.
     */
    private static void recordCaller(StackTraceElement[] caller) {
        fileName = caller[1].getFileName();
        callerMethod = caller[1].getMethodName();
        callerLine = caller[1].getLineNumber();
    }

    public static void debug(String message) {
        if (isDebugEnabled()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            recordCaller(sts);
            Log.d(fileName, formatMessage(message));
        }
    }

    public static void info(String message) {
        if (isDebugEnabled()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            recordCaller(sts);
            Log.i(fileName, formatMessage(message));
        }
    }

    public static void error(String message) {
        if (isDebugEnabled()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            recordCaller(sts);
            Log.e(fileName, formatMessage(message));
        }
    }

}
