// Stand-in for the base SDK's screen helper (obfuscated): a(context) reads the display metrics once.
package com.didi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class u {
    private static volatile DisplayMetrics metrics;

    private u() {
    }

    public static void a(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
