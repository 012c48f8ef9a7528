/*
 * Caches one service-loader implementation per class, loaded on the first request.
 */
package com.didi.sdk.push;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ServiceLocator {

    private Map<Class, Object> services = new ConcurrentHashMap<Class, Object>();

    private static ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    private ServiceLocator() {}

    @SuppressWarnings("unchecked")
    public <S> S getService(Class<S> klass) {
        Object service = services.get(klass);
        // Keeps only the first implementation found; if none exists nothing is cached, null is
        // returned and the loader runs again on the next call.
        if (service == null) {
            for (S value : ServiceLoader.load(klass)) {
                service = value;
                services.put(klass, service);
                break;
            }
        }

        return (S) service;
    }
}
