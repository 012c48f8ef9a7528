package com.valrelin.adapter.psnger;

import java.util.Map;

/**
 * Typed reads from a script's parameter map. A value of another type than the one asked for throws
 * (ClassCastException at the caller, IllegalArgumentException for a map).
 */
public class ParamReader {
    private final Map<String, Object> params;

    public ParamReader(Map<String, Object> params) {
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** The map under key, or null when absent. */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> get(String key) {
        Object value = params.get(key);
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException(key + " is not an object: " + value);
        }
        return (Map<K, V>) value;
    }
}
