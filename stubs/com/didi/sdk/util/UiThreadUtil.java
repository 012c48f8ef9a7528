// Stand-in for the base SDK's main-thread helper: post(runnable) runs it on the main looper.
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtil() {
    }

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }
}
