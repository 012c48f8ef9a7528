// Stand-in for the base SDK's main-thread helper: post(runnable) runs it on the main looper
// (the same role as UiThreadHandler.post, which does the work).
package com.didi.sdk.util;

public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static boolean post(Runnable runnable) {
        return UiThreadHandler.post(runnable);
    }
}
