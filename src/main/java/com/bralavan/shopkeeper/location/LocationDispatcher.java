/*
 * Fans raw SDK location callbacks out to a set of listeners. start makes sure LocateManager is
 * running, then installs dispatchListener as the source's external listener, so each fix, error
 * and status event the source receives passes through it. Each forwarding method walks listeners
 * while holding lock and drops null entries as it goes.
 */
package com.bralavan.shopkeeper.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.bralavan.shopkeeper.tools.LogHolder;

import java.util.HashSet;
import java.util.Iterator;

/**
 * locsdk listener dispatcher 单例
 */
public final class LocationDispatcher {
    private LocationDispatcher() {}

    public static final LocationDispatcher getInstance() {
        return LocationDispatcher.InstanceHolder.instance;
    }

    /**
     * Guards listeners; the set is iterated only inside synchronized(lock), so code that changes
     * it must take the same lock to avoid ConcurrentModificationException.
     */
    private final Object lock = new Object();
    /**
     * A HashSet holds each listener once, so adding a duplicate has no effect, and the order in
     * which listeners are called is unspecified.
     */
    private final HashSet<com.didichuxing.bigdata.dp.locsdk.f> listeners = new HashSet<com.didichuxing.bigdata.dp.locsdk.f>();
    private final com.didichuxing.bigdata.dp.locsdk.f dispatchListener = new com.didichuxing.bigdata.dp.locsdk.f() {

        @Override
        public void a(DIDILocation location) {
            synchronized (lock) {
                Iterator<com.didichuxing.bigdata.dp.locsdk.f> iter =  listeners.iterator();
                while(iter.hasNext()) {
                    com.didichuxing.bigdata.dp.locsdk.f listener = (com.didichuxing.bigdata.dp.locsdk.f) iter.next();
                    // A HashSet can hold one null element; removing it through the iterator means
                    // later dispatches no longer see it.
                    if(listener == null) {
                        iter.remove();
                        continue;
                    }
                    // Listeners run on the caller's thread with lock held, so a slow listener
                    // delays every other listener and any other dispatch.
                    listener.a(location);
                }
            }
        }

        @Override
        public void a(int reason, h status) {
            synchronized (lock) {
                Iterator<com.didichuxing.bigdata.dp.locsdk.f> iter =  listeners.iterator();
                while(iter.hasNext()) {
                    com.didichuxing.bigdata.dp.locsdk.f listener = (com.didichuxing.bigdata.dp.locsdk.f) iter.next();
                    if(listener == null) {
                        iter.remove();
                        continue;
                    }
                    listener.a(reason,status);
                }
            }
        }

        @Override
        public void a(String name, int status, String desc) {
            synchronized (lock) {
                Iterator<com.didichuxing.bigdata.dp.locsdk.f> iter =  listeners.iterator();
                while(iter.hasNext()) {
                    com.didichuxing.bigdata.dp.locsdk.f listener = (com.didichuxing.bigdata.dp.locsdk.f) iter.next();
                    if(listener == null) {
                        iter.remove();
                        continue;
                    }
                    listener.a(name,status,desc);
                }
            }
        }
    };

    /**
     * 要使用LocationDispatcher中的方法，必须调用start()以开始启动
     */
    public synchronized void start() {
        LogHolder.getLogger().log("Location", "startLocate");

        // Starting first and attaching afterwards means events delivered before
        // setExternalListener returns are not forwarded; a repeated start sets the same object
        // again.
        LocateManager.getInstance().start();

        LocateManager.getInstance().setExternalListener(dispatchListener);
    }

    private static final class InstanceHolder {
        static final LocationDispatcher instance = new LocationDispatcher();
    }
}
