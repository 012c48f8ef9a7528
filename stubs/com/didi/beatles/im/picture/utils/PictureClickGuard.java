/* Stand-in for the closed IM SDK (not available): drops a second click within 500 ms. */
package com.didi.beatles.im.picture.utils;

import android.os.SystemClock;

public final class PictureClickGuard {
    private static long lastClick;

    private PictureClickGuard() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
