package com.valrelin;

import java.lang.reflect.Field;

/**
 * Sets a static field as a fresh process would hold it (all tests share one process).
 */
public final class Services {
    private Services() {
    }

    public static void preload(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
