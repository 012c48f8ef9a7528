package com.valrelin;

import java.lang.reflect.Field;

/**
 * Sets a static field as a fresh process would hold it (tests share one process). Puts the implementation that ServiceRegistry names for a bridge's service into the bridge's
 * cache, as its first SpiLoader lookup would (the registry itself needs every part of the app).
 */
public final class Services {
    private Services() {
    }

    public static void preload(Class<?> bridge, String field, Object implementation) throws Exception {
        Field f = bridge.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, implementation);
    }
}
