/*
 * Initializes the engine and falls back to the no-config overload when the host gives no config.
 */
package com.valrelin.hummer.util;

import android.content.Context;

public class HummerInitializer {

    public static void initHummer(Context context, com.didi.hummer.b_2 config) {
        if (config == null) {
            com.didi.hummer.a_2.a(context);
        } else {
            com.didi.hummer.a_2.a(context, config);
        }
    }
}
