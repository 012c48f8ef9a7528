/* Stand-in for the closed IM SDK (not available): dp to pixels. */
package com.didi.beatles.im.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
