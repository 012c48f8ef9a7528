// Stand-in for the mini-program container SDK: runs work on the main thread, at once when already on it,
// else through the base SDK's main-thread helper (com.didi.sdk.util.UiThreadUtil, its twin).
package com.didi.dimina.container.util;

import android.os.Looper;

import com.didi.sdk.util.UiThreadUtil;

public class UiThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UiThreadUtil.post(runnable);
        }
    }
}
