/*
 * Keeps push listeners, seeded from the service loader when the singleton is built and changed
 * through addListener and removeListener, and calls each one on dispatch in insertion order.
 */
package com.didi.sdk.push;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

class PushListenerManager {

    /**
     * Duplicates are allowed, so a listener added twice is called twice and remove drops one copy.
     */
    private final List<PushListener> listeners = new ArrayList<PushListener>();

    public static PushListenerManager getInstance() {
        return InstanceHolder.instance;
    }

    private PushListenerManager() {
        for (PushListener listener : ServiceLoader.load(PushListener.class)) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void addListener(PushListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void dispatch(PushInfo pushInfo) {
        List<PushListener> listeners;
        synchronized (this.listeners) {
            // The snapshot lets a listener such as OneShotPushListener remove itself inside onPush
            // without breaking the loop.
            listeners = new ArrayList<PushListener>(this.listeners);
        }

        for (PushListener listener : listeners) {
            listener.onPush(pushInfo);
        }
    }

    private static class InstanceHolder {
        private static PushListenerManager instance = new PushListenerManager();
    }
}
