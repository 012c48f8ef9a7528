// Stand-in for the router SDK's facade under its obfuscated name (twin of api.DRouter).
package com.didi.drouter.a;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.ServiceBuilder;

public final class a_2 {
    private a_2() {
    }

    public static Request a(String uri) {
        return DRouter.build(uri);
    }

    public static <T> ServiceBuilder<T> a(Class<T> type) {
        return DRouter.build(type);
    }
}
