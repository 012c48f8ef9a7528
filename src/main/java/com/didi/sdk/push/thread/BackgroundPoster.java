/*
 * Each handler call is wrapped in a Runnable on a shared queue; when no drain is active, enqueue
 * submits this poster to the executor, which empties the queue and then goes idle.
 */
package com.didi.sdk.push.thread;

import com.didi.sdk.push.BaseMessage;
import com.didi.sdk.push.PushHandler;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;

/**
 * Delivers messages one after another, in order, on one background task at a time.
 */
public class BackgroundPoster implements Runnable {

    private final Queue<Runnable> queue = new ArrayDeque<Runnable>();
    private boolean running;

    @SuppressWarnings("unchecked")
    public void enqueue(ExecutorService executor, final PushHandler handler, final BaseMessage message) {
        synchronized (queue) {
            queue.add(new Runnable() {
                @Override
                public void run() {
                    handler.onMessage(message);
                }
            });
            // A drain is already active and will reach this item, so no second task starts and
            // order is kept.
            if (running) {
                return;
            }
            running = true;
        }
        executor.execute(this);
    }

    @Override
    public void run() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    // Cleared under the lock that enqueue checks, so an item added after the empty
                    // poll finds running false and starts a new drain.
                    running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
