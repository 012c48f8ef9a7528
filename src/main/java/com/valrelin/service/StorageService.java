package com.valrelin.service;

import java.util.Map;

/**
 * Key-value storage that MFEStorage reaches through SpiLoader.
 */
public interface StorageService {
    boolean contains(String key);

    void save(String key, Map<String, Object> value);

    String get(String key);

    void remove(String key);
}
