/* Stand-in for the closed logging library (com.logging.core, not available): tagged logging to android.util.Log. */
package com.logging.core.api;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static String create(String name) {
        return name;
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
