// Stand-in for the router's service lookup: the first implementation registered for the type in the
// app's service table (through the foundation service loader), or null.
package com.didi.drouter.router;

import com.didichuxing.foundation.spi.ServiceLoader;

public class ServiceBuilder<T> {
    private final Class<T> type;

    public ServiceBuilder(Class<T> type) {
        this.type = type;
    }

    public T getService(Object... args) {
        return ServiceLoader.load(type).get();
    }

    public Object a(Object... args) {
        return getService(args);
    }
}
