/* Stand-in for the closed IM SDK (not available): the screen width in pixels. */
package com.didi.beatles.im.utils;

import android.content.res.Resources;

public final class ScreenUtil {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenUtil() {
    }
}
