/*
 * Stores strings in a named SharedPreferences file and commits every write on one background
 * thread shared by all instances. As a result, put returns at once, and writes from every
 * repository are committed one at a time in the order they were queued. When a callback is given,
 * the commit result is delivered on the main thread.
 */
package com.bralavan.shopkeeper.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bralavan.shopkeeper.util.AppContext;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 使用SharedPreferences作为底层实现
 */
public class SharedPreferencesRepository extends RepositoryFactory {
    /**
     * With one thread and an unbounded queue, tasks wait rather than being rejected, so the
     * discard policy only drops tasks after the executor is shut down. Threads are named
     * SharedPreferencesRepository#1, #2 and so on as they are created.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactory() {
                private final AtomicLong counter = new AtomicLong(1);
                public Thread newThread(Runnable task) {
                    return new Thread(task, "SharedPreferencesRepository#" + counter.getAndIncrement());
                }
            },
            new ThreadPoolExecutor.DiscardPolicy());
    private final SharedPreferences prefs;
    private final Context context;
    private final Object lock = new Object();
    private String prefsName = "chengxin";

    private SharedPreferencesRepository() {
        context = AppContext.getInstance().getApplication();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected SharedPreferencesRepository(String prefsName) {
        this.prefsName = prefsName;
        context = AppContext.getInstance().getApplication();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, String value) {
        commitAsync(prefs.edit().putString(key, value));
    }

    private static void commitAsync(SharedPreferences.Editor editor) {
        commitAsync(editor, null);
    }

    private static void commitAsync(final SharedPreferences.Editor editor, final Repository.CommitCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // commit blocks this worker thread until the write is stored and returns false if
                // it failed.
                final boolean result = editor.commit();
                if (callback != null) {
                    // Posted to the main looper so that onCommit always runs on the main thread.
                    // put passes no callback, so its result is never reported.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCommit(result);
                        }
                    });
                }
            }
        });
    }

}
