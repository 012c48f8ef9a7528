// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This runs the enqueued calls on worker threads and keeps the queued and running ones.
package didihttp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatcher {
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "didihttp-dispatcher");
        thread.setDaemon(true);
        return thread;
    });
    private final List<e> queued = new ArrayList<>();
    private final List<e> running = new ArrayList<>();

    synchronized void enqueue(e call, Runnable work) {
        queued.add(call);
        executor.execute(() -> {
            synchronized (this) {
                queued.remove(call);
                running.add(call);
            }
            try {
                work.run();
            } finally {
                synchronized (this) {
                    running.remove(call);
                }
            }
        });
    }

    /** Calls waiting for a worker. */
    public synchronized Collection<e> d() {
        return new ArrayList<>(queued);
    }

    /** Calls in flight. */
    public synchronized Collection<e> e() {
        return new ArrayList<>(running);
    }
}
