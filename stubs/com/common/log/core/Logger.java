/* Stand-in for the closed logging library (com.common.log.core, not available): tagged logging to android.util.Log. */
package com.common.log.core;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static String createTag(String name) {
        return name;
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
