// Stand-in for the mini-program container SDK: the container's in-memory key-value store.
package com.didi.dimina.container.bridge.h;

import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object b(String key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
