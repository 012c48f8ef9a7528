// Stand-in for the router SDK's facade: build(uri) a page request, build(type) a service lookup.
package com.didi.drouter.api;

import com.didi.drouter.router.Request;
import com.didi.drouter.router.ServiceBuilder;

public final class DRouter {
    private DRouter() {
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static <T> ServiceBuilder<T> build(Class<T> type) {
        return new ServiceBuilder<>(type);
    }
}
