/*
 * Base for managers that find every implementation of S through ServiceLoader and hand each one to
 * a subclass-supplied Registrar, together with the alias from its ServiceProvider annotation.
 */
package com.didi.sdk.app.delegate;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

public abstract class AbstractDelegateManager<S> {

    private static boolean initialized;
    private static Logger logger = LoggerFactory.getLogger(
            "AbstractDelegateManager");

    private static synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }

    protected AbstractDelegateManager() {
        ensureInitialized();
    }

    public interface Registrar<S> {

        void register(String depId, S delegate);
    }

    protected void loadDelegates(Class<S> delegateClass,
            Registrar<S> registrar) {
        for (S delegate : ServiceLoader.load(delegateClass)) {
            ServiceProvider service = delegate.getClass()
                    .getAnnotation(ServiceProvider.class);
            // Each loaded class must carry @ServiceProvider, since the annotation is read without
            // a null check; its alias becomes the depId given to the registrar.
            registrar.register(service.alias(), delegate);
        }
    }
}
