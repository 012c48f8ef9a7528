// Stand-in for the script-engine SDK's entry (obfuscated name kept): a(context[, config]) keeps the
// application context in e.a and the configs by namespace.
package com.didi.hummer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<String, b_2> CONFIGS = new HashMap<>();

    public static void a(Context context) {
        a(context, null);
    }

    public static synchronized void a(Context context, b_2 config) {
        if (context != null && e.a == null) {
            Context app = context.getApplicationContext();
            e.a = app != null ? app : context;
        }
        if (config != null) {
            CONFIGS.put(config.a(), config);
        }
    }
}
