/*
 * Filters android.util.Log calls by a level and holds the shared SDK logger and a mask helper.
 */
package com.didi.sdk.push;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class PushLog {
    private static int level = Log.VERBOSE;

    static final Logger logger = LoggerFactory.getLogger("pushSdk", "didiPush");

    public static int debug(String tag, String msg) {
        // level starts at Log.VERBOSE so every check passes; at Log.INFO, debug would return 0
        // without logging.
        if (level > Log.DEBUG) {
            return 0;
        }

        return Log.d(tag, msg);
    }

    public static int info(String tag, String msg) {
        if (level > Log.INFO) {
            return 0;
        }

        return Log.i(tag, msg);
    }

    public static int error(String tag, String msg) {
        if (level > Log.ERROR) {
            return 0;
        }

        return Log.e(tag, msg);
    }

    // hides a secret value before it is written to the log
    static String mask(String secret) {
        if (secret == null || secret.isEmpty()) {
            return secret;
        }

        // Every non-empty value becomes the same four asterisks, so the log shows only whether one
        // was present.
        return "****";
    }

}
