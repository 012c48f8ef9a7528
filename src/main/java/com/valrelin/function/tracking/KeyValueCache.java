/*
 * A process-wide in-memory string map held by a lazily created singleton. It is backed by
 * ConcurrentHashMap, so callers on several threads need no locking of their own, and null keys or
 * values throw.
 */
package com.valrelin.function.tracking;

import java.util.concurrent.ConcurrentHashMap;

public class KeyValueCache {

    private static class SingletonHolder {
        private static KeyValueCache instance = new KeyValueCache();
    }

    public static KeyValueCache getInstance() {
        return SingletonHolder.instance;
    }

    private ConcurrentHashMap<String,String> store = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        store.put(key, value);
    }

    public String get(String key) {
        return store.get(key);
    }

    public void remove(String key){
        store.remove(key);
    }
}
