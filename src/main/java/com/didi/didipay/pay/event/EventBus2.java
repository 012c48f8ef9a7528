/*
 * Listeners live in a map from tag to list, guarded by the bus's own lock. register and unregister
 * change it under that lock. post copies the list under the lock and calls listeners outside it,
 * so a listener may register or unregister during delivery without breaking the loop.
 */
package com.didi.didipay.pay.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process event bus of the pay SDK keyed by tag. post delivers at once on the main thread
 * (posts from other threads are handed to the main thread), to the listeners registered at that
 * moment, in registration order.
 */
public class EventBus2 {

    public interface EventListener<T> {
        void onEvent(String tag, T data);
    }

    private static final EventBus2 INSTANCE = new EventBus2();

    private final Map<String, List<EventListener<?>>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    /**
     * A null tag or listener is ignored, and a listener already under the tag is not added again,
     * so it is called once per post.
     */
    public synchronized void register(String tag, EventListener<?> listener) {
        if (tag == null || listener == null) {
            return;
        }
        List<EventListener<?>> list = listeners.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(tag, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String tag, EventListener<?> listener) {
        List<EventListener<?>> list = listeners.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(final String tag, final Object data) {
        // Off the main thread the whole post runs again later on the main looper, so the listener
        // copy is taken then, not at the time of the call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(tag, data);
                }
            });
            return;
        }
        List<EventListener<?>> targets;
        synchronized (this) {
            List<EventListener<?>> list = listeners.get(tag);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (EventListener<?> listener : targets) {
            deliver(listener, tag, data);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(EventListener<T> listener, String tag, Object data) {
        // The unchecked cast lets data reach the listener as whatever type it declares; a mismatch
        // shows up as ClassCastException where the listener uses it.
        listener.onEvent(tag, (T) data);
    }
}
