// Stand-in for the service framework's provider lookup: getProvider(type).get() makes the first
// implementation the app's ServiceRegistry lists for the type, or null when none is listed.
package com.didichuxing.foundation.service;

import java.util.Set;

public final class ServiceProvider<S> {

    private final Class<S> type;

    private ServiceProvider(Class<S> type) {
        this.type = type;
    }

    public static <S> ServiceProvider<S> getProvider(Class<S> type) {
        return new ServiceProvider<>(type);
    }

    @SuppressWarnings("unchecked")
    public S get() {
        try {
            Set<Class<? extends S>> classes = (Set<Class<? extends S>>) Class
                    .forName("com.didichuxing.foundation.services.ServiceRegistry")
                    .getMethod("getImplementations", Class.class).invoke(null, type);
            for (Class<? extends S> c : classes) {
                return c.getDeclaredConstructor().newInstance();
            }
        } catch (Exception ignore) {
            // no usable implementation
        }
        return null;
    }
}
