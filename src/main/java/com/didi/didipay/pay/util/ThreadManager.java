/*
 * Lazy singleton, created on the first getInstance through the holder class, that runs work either
 * on the main thread after a delay or on a fixed pool of five background threads.
 */
package com.didi.didipay.pay.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程管理类
 *
 */

public class ThreadManager {

    private Handler mainHandler;
    private Executor executor;
    private Object lock;

    private static class InstanceHolder {
        private final static ThreadManager instance = new ThreadManager();
    }

    private ThreadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
        // At most five tasks run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public static ThreadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 在主线程中执行 可延时
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        if (mainHandler == null) {
            return false;
        }
        // False when the runnable could not be queued, as Handler.postDelayed reports.
        return mainHandler.postDelayed(r, delayMillis);
    }


    /**
     * 在子线程执行
     */
    public void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }
}
