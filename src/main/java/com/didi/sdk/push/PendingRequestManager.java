/*
 * Matches responses to callbacks through the sequence number of each request. addRequest stores a
 * callback under its number; handleResponse reads the number from the payload, removes the
 * callback and runs it on a cached thread pool. A cleanup task started by the first addRequest
 * keeps the map bounded, and both sides use the map's monitor for locking and wake-ups.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PendingRequestManager {

    private final Map<Long, PushCallback> pending = new HashMap<Long, PushCallback>();

    private ExecutorService executor;

    private boolean started = false;

    // drops the 30 oldest callbacks whenever more than 50 are pending
    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (pending.size() > 50) {
                    synchronized (pending) {
                        Set<Long> keys = pending.keySet();
                        List<Long> sortedKeys = new ArrayList<Long>(keys);
                        // Ascending sort treats the smallest sequence numbers as oldest; e.g. 51
                        // entries keyed 1..51 lose keys 1 to 30, leaving 21, and the loop then
                        // re-checks and waits.
                        Collections.sort(sortedKeys);
                        for (int index = 0; index < 30; index++) {
                            Long key = sortedKeys.get(index);
                            pending.remove(key);
                        }
                    }

                    continue;
                }

                synchronized (pending) {
                    try {
                        // Wakes when addRequest calls notify after a put.
                        pending.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    };

    public static PendingRequestManager getInstance() {
        return InstanceHolder.instance;
    }

    private PendingRequestManager() {
        // The same cached pool runs the endless cleanup loop and every callback delivery.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Keeps callback until the response with this sequence number arrives; the first call starts
     * the cleanup task.
     */
    void addRequest(long seq, PushCallback callback) {
        synchronized (pending) {
            pending.put(seq, callback);
            if (!started) {
                started = true;
                executor.execute(cleanupTask);
            }
            pending.notify();
        }
    }

    void handleResponse(PushCallback.Packet packet) {
        // The sequence number comes from the first eight payload bytes, read as a little-endian
        // long.
        long seq = ByteBuffer.wrap(packet.payload).order(ByteOrder.LITTLE_ENDIAN).getLong();
        PushCallback callback;
        synchronized (pending) {
            // Remove rather than get, so each callback runs at most once and an unknown number
            // yields null, which deliver ignores.
            callback = pending.remove(seq);
        }

        deliver(callback, packet);
    }

    void deliver(final PushCallback callback, final PushCallback.Packet packet) {
        if (callback == null || packet == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(packet);
            }
        });
    }

    private static class InstanceHolder {
        private static PendingRequestManager instance = new PendingRequestManager();
    }
}
