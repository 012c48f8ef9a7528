/*
 * Routes incoming messages to handlers filed under long keys. dispatch() wraps every message as a
 * RawMessage keyed by its type, and for app push requests also parses the payload into a PushMsg
 * and sends a PushMessage to handlers keyed by type plus business type. Handlers come from the
 * service loader when the singleton is built and from register(). Each handler is reached through
 * mainHandler, a background poster or an async poster according to its ThreadMode, and the handler
 * map is copied under its own monitor before delivery.
 */
package com.didi.sdk.push;

import android.os.Handler;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.thread.AsyncPoster;
import com.didi.sdk.push.thread.BackgroundPoster;
import com.didi.sdk.push.thread.MainThreadHandler;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.squareup.wire.Wire;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PushDispatcher {

    /**
     * Handlers per key in registration order; the set ignores a handler registered twice under one
     * key.
     */
    private final Map<Long, Set<PushHandler>> handlersByType = new HashMap<Long, Set<PushHandler>>();
    private final BackgroundPoster backgroundDispatcher;
    private final AsyncPoster asyncDispatcher;
    private final ExecutorService executor;
    private final Handler mainHandler;

    /**
     * One Wire per thread, created on first use and reused for later parses on that thread.
     */
    private static final ThreadLocal<Wire> wireCache = new ThreadLocal<Wire>();

    public static PushDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private PushDispatcher() {
        // Only loaded handlers that also implement MessageKey are registered, each under its own
        // key; this runs before the fields below are assigned, which works because register only
        // touches the already initialized handlersByType.
        for (PushHandler handler : ServiceLoader.load(PushHandler.class)) {
            if (handler != null && handler instanceof MessageKey) {
                register((MessageKey) handler, handler);
            }
        }
        mainHandler = new MainThreadHandler();
        backgroundDispatcher = new BackgroundPoster();
        asyncDispatcher = new AsyncPoster();
        executor = Executors.newCachedThreadPool();
    }

    void register(MessageKey key, PushHandler handler) {
        if (handler == null) {
            return;
        }

        synchronized (handlersByType) {
            long handlerKey = key.getKey();

            Set<PushHandler> handlers = handlersByType.get(handlerKey);
            // The first handler for a key creates its set; unregister removes handlers but leaves
            // empty sets in the map.
            if (handlers == null) {
                handlers = new LinkedHashSet<PushHandler>();
                handlersByType.put(handlerKey, handlers);
            }

            handlers.add(handler);
        }
    }

    void unregister(MessageKey key, PushHandler handler) {
        if (handler == null) {
            return;
        }

        synchronized (handlersByType) {
            long handlerKey = key.getKey();

            Set<PushHandler> handlers = handlersByType.get(handlerKey);
            if (handlers != null) {
                handlers.remove(handler);
            }
        }
    }

    void dispatch(int msgType, byte[] msgHeader, byte[] msgPayload) {
        // Route-key handlers are enqueued before push-message handlers for the same message.
        dispatchGeneric(msgType, msgHeader, msgPayload);
        dispatchPushMessage(msgType, msgHeader, msgPayload);
    }

    private void dispatchGeneric(int msgType, byte[] msgHeader, byte[] msgPayload) {
        RawMessage.Builder builder = new RawMessage.Builder();
        builder.setMsgType(msgType)
                .setPayload(msgHeader)
                .setBody(msgPayload);

        notifyHandlers(MessageKey.Factory.createRouteKey(msgType).getKey(), builder.build());
    }

    private void dispatchPushMessage(int msgType, byte[] msgHeader, byte[] msgPayload) {
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg pushMsg = null;
            try {
                Wire wire = wireCache.get();
                if (wire == null) {
                    wire = new Wire();
                    wireCache.set(wire);
                }

                // Any parse error is swallowed and leaves pushMsg null, so such a payload reaches
                // route-key handlers only.
                pushMsg = wire.parseFrom(msgPayload, PushMsg.class);
            } catch (Throwable ignored) {
            }

            if (pushMsg == null) {
                return;
            }

            PushMessage.PushMessageBuilder builder = new PushMessage.PushMessageBuilder();
            PushMessage pushMessage = builder.setMsgType(msgType)
                    .setPayload(msgHeader)
                    .setPushMsg(pushMsg)
                    .build();

            // Wire.get falls back to PushMsg.DEFAULT_TYPE when the parsed message has no type, and
            // that value becomes the business type in the key.
            long key = MessageKey.Factory.createMessageKey(Wire.get(pushMsg.type, PushMsg.DEFAULT_TYPE)).getKey();
            notifyHandlers(key, pushMessage);
        }
    }

    private void notifyHandlers(long key, BaseMessage message) {
        Set<PushHandler> handlers = null;
        synchronized (this.handlersByType) {
            // Copied under the lock and delivered outside it, so handlers may register or
            // unregister during delivery without affecting this pass.
            Set<PushHandler> subs = this.handlersByType.get(key);
            if (subs != null) {
                handlers = new LinkedHashSet<PushHandler>(subs);
            }
        }

        if (handlers != null) {
            for (PushHandler handler : handlers) {
                deliver(executor, handler, message);
            }
        }
    }

    private void deliver(ExecutorService executor, final PushHandler handler, final BaseMessage message) {
        if (handler == null) {
            return;
        }

        // Handlers that don't implement ThreadedPushHandler go to the background poster; a
        // ThreadMode outside the three cases delivers nothing.
        if (handler instanceof ThreadedPushHandler) {
            switch (((ThreadedPushHandler) handler).getThreadMode()) {
                case MAIN:
                    // MAIN skips the executor and posts onMessage to mainHandler, so it runs on
                    // that handler's looper rather than the calling thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onMessage(message);
                        }
                    });
                    break;
                case BACKGROUND:
                    backgroundDispatcher.enqueue(executor, handler, message);
                    break;
                case ASYNC:
                    asyncDispatcher.enqueue(executor, handler, message);
                    break;
                default:
                    break;
            }
        } else {
            backgroundDispatcher.enqueue(executor, handler, message);
        }
    }

    private static class InstanceHolder {
        private static PushDispatcher instance = new PushDispatcher();
    }
}
