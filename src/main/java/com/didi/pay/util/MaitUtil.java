package com.didi.pay.util;

import android.content.Context;

import com.didi.mait.sdk.Mait;

/**
 * Sets up a cashier bundle app with the bundle store.
 */
public final class MaitUtil {

    private MaitUtil() {
    }

    public static void init(Context context, String maitAppId, String version, String assetsDir) {
        Mait.init(context, maitAppId, version, assetsDir);
    }
}
