package com.didi.sdk.data;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Loads the first registered implementation of a data service type.
 */
public final class DataLoader {

    private DataLoader() {}

    /**
     * Null when no implementation is registered for type.
     */
    public static <T> T load(Class<T> type) {
        return ServiceLoader.load(type).get();
    }
}
