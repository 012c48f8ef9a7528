/*
 * Formats log text at five levels. Each method wraps module and suffix as "[module] suffix" and
 * passes it with the matching android.util.Log level to print. It then gives n.a(tag) the format
 * "[%s] %s" with prefix and that text, using methods a through e from verbose to error.
 */
package com.valrelin.function.log;

import android.util.Log;

import com.didi.sdk.logging.n;

public class Logger {

    /**
     * Passed to n.a on every call, so all levels share this one tag.
     */
    private static String tag = "PayLog";
    private static boolean enabled = false;

    public static void verbose(String prefix, String module, String suffix) {
        String message = String.format("[%s] %s", module, suffix);
        print(Log.VERBOSE, prefix, message);
        n.a(tag).a("[%s] %s", prefix, message);
    }

    public static void debug(String prefix, String module, String suffix) {
        String message = String.format("[%s] %s", module, suffix);
        print(Log.DEBUG, prefix, message);
        n.a(tag).b("[%s] %s", prefix, message);
    }

    public static void info(String prefix, String module, String suffix) {
        String message = String.format("[%s] %s", module, suffix);
        print(Log.INFO, prefix, message);
        n.a(tag).c("[%s] %s", prefix, message);
    }

    public static void warn(String prefix, String module, String suffix) {
        String message = String.format("[%s] %s", module, suffix);
        print(Log.WARN, prefix, message);
        n.a(tag).d("[%s] %s", prefix, message);
    }

    public static void error(String prefix, String module, String suffix) {
        String message = String.format("[%s] %s", module, suffix);
        print(Log.ERROR, prefix, message);
        n.a(tag).e("[%s] %s", prefix, message);
    }

    /**
     * The stack trace from Log.getStackTraceString follows the suffix after a space. For example,
     * module "Net" and suffix "timeout" give "[Net] timeout " followed by the trace.
     */
    public static void error(String prefix, String module, String suffix, Throwable t) {
        String message = String.format("[%s] %s %s", module, suffix, Log.getStackTraceString(t));
        print(Log.ERROR, prefix, message);
        n.a(tag).e("[%s] %s", prefix, message);
    }

    private static void print(int level, String prefix, String message) {
        if (enabled) {
        }
    }

}
