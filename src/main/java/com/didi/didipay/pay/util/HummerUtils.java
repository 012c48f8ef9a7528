package com.didi.didipay.pay.util;

import android.content.Context;

/**
 * Whether the verify page runs in the script engine instead of natively: the remote toggle
 * "didipay_hummer_verify" (off when absent).
 */
public class HummerUtils {

    private HummerUtils() {
    }

    public static boolean isEnabled(Context context) {
        com.didichuxing.apollo.sdk.l toggle = com.didichuxing.apollo.sdk.a_2.a("didipay_hummer_verify");
        return context != null && toggle != null && toggle.c();
    }
}
