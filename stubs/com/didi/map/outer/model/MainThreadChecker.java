/* Stand-in for the closed map SDK (not available): fails a call made off the main thread. */
package com.didi.map.outer.model;

import android.os.Looper;

public final class MainThreadChecker {
    private MainThreadChecker() {
    }

    public static void checkMainThread(String module) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(module + ": must be called on the main thread");
        }
    }
}
