package com.didi.sdk.push.thread;

import com.didi.sdk.push.BaseMessage;
import com.didi.sdk.push.PushHandler;

import java.util.concurrent.ExecutorService;

/**
 * Each message runs as its own task, so deliveries may overlap.
 */
public class AsyncPoster {

    @SuppressWarnings("unchecked")
    public void enqueue(ExecutorService executor, final PushHandler handler, final BaseMessage message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.onMessage(message);
            }
        });
    }
}
