/*
 * Finds implementations of a delegate type and reports each one, with its registration name, to a
 * callback supplied by the subclass.
 */
package com.bralavan.shopkeeper.app.delegate;

import com.didi.sdk.logging.l;
import com.didi.sdk.logging.n;

/**
 * 加载{@code S}的各实现，按注解中的名字回调注册。
 */
public abstract class AbstractDelegateManager<S> {
    private static final l LOG;
    private static volatile boolean initialized;

    static {
        LOG = n.a("AbstractDelegateManager");
    }

    protected AbstractDelegateManager() {
        markInitialized();
    }

    private static void markInitialized() {
        if (initialized == false) {
            initialized = true;
        }
    }

    @SuppressWarnings("unchecked")
    protected void registerDelegates(Class<S> classS, final DelegateCallback<S> callback) {
        // Each object returned for classS is checked for the registration annotation. Objects
        // without it are skipped; the rest are cast to S and passed on, with the annotation's a()
        // value as the name.
        for (Object delegate : com.didichuxing.foundation.b.a_2.a(classS)) {
            final com.didichuxing.foundation.b.a.a_2 annotation = delegate.getClass()
                    .getAnnotation(com.didichuxing.foundation.b.a.a_2.class);
            if (annotation == null) {
                continue;
            }
            callback.onDelegate(annotation.a(), (S) delegate);
        }
    }

    public interface DelegateCallback<S> {
        void onDelegate(String name, S delegate);
    }
}
