// Stand-in for the outside SDK's main-thread handler (com.didi.sdk.util.UiThreadHandler): only the members the app calls.
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadHandler {
    private UiThreadHandler() {
    }

    public static boolean post(Runnable r) {
        return new Handler(Looper.getMainLooper()).post(r);
    }
}
