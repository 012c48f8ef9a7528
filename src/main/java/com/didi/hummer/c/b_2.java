package com.didi.hummer.c;

import com.didi.hummer.bridges.ComponentRegistry;

/**
 * The default registration of every script page: the built-in components of
 * {@link ComponentRegistry}.
 */
public class b_2 {

    public static void a(com.didi.hummer.context.a_2 context) {
        ComponentRegistry.registerComponents(context);
    }
}
