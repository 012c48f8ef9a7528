// Stand-in for the mini-program container SDK: runs work on the main thread (at once when already on it).
package com.didi.dimina.container.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
