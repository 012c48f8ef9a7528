package com.didi.hummer.bridges;

import com.valrelin.hummer.bridge.MFEHummerPageBridgeAdapter;

/**
 * Default registration of a script page: page navigation (open and close).
 */
public class g {

    public static void a(com.didi.hummer.context.a_2 context) {
        context.register(new MFEHummerPageBridgeAdapter());
    }
}
