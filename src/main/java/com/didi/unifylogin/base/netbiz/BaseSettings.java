/*
 * Holds login settings in one static concurrent map: set merges a map in entry by entry, and get
 * returns a value by name, or null when none is set.
 */
package com.didi.unifylogin.base.netbiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The login settings by name; later values replace earlier ones. */
public final class BaseSettings {
    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

    private BaseSettings() {
    }

    public static void set(Map<String, String> setting) {
        if (setting == null) {
            return;
        }
        for (Map.Entry<String, String> e : setting.entrySet()) {
            // ConcurrentHashMap throws on null keys or values, so such entries are skipped.
            if (e.getKey() != null && e.getValue() != null) {
                SETTINGS.put(e.getKey(), e.getValue());
            }
        }
    }

    public static String get(String name) {
        return SETTINGS.get(name);
    }
}
