// Stand-in for the foundation SPI service loader. It reads the app's table
// com.didichuxing.foundation.services.ServiceRegistry: getImplementations(service) gives the classes in
// registration order, and ServiceRegistry's own factories build one instance of each per load.
// A service with no registration (or no table) loads nothing, so get() answers null.
package com.didichuxing.foundation.spi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.Set;

public final class ServiceLoader<S> implements Iterable<S> {
    private static final String REGISTRY = "com.didichuxing.foundation.services.ServiceRegistry";

    private final List<S> services;

    private ServiceLoader(List<S> services) {
        this.services = services;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(instantiate(service));
    }

    /** The first registered implementation, or null when none is registered. */
    public S get() {
        return services.isEmpty() ? null : services.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return Collections.unmodifiableList(services).iterator();
    }

    @SuppressWarnings("unchecked")
    static <S> List<S> instantiate(Class<S> service) {
        Class<?> registry;
        try {
            registry = Class.forName(REGISTRY);
        } catch (ClassNotFoundException e) {
            return Collections.emptyList();
        }
        List<S> result = new ArrayList<>();
        try {
            Method implementations = registry.getMethod("getImplementations", Class.class);
            Method create = registry.getDeclaredMethod("create", Class.class);
            create.setAccessible(true);
            for (Class<?> impl : (Set<Class<?>>) implementations.invoke(null, service)) {
                try {
                    result.add(service.cast(create.invoke(null, impl)));
                } catch (InvocationTargetException e) {
                    throw new ServiceConfigurationError(service.getName() + ": " + impl.getName()
                            + " could not be created", e.getCause());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new ServiceConfigurationError(service.getName() + ": registry unreadable", e);
        }
        return result;
    }
}
