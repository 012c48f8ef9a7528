/*
 * Watches GPS fixes on a background thread and, about once a second, reports to a listener either
 * a time based on the last good fix or a dead-reckoning estimate. start needs a location
 * permission, shuts down any live watcher, starts a new one and marks the simulator running.
 * updateLocation hands each fix to the watcher, which rejects fixes above the accuracy limit and
 * otherwise records when the fix arrived. setListener reaches only the watcher that exists at call
 * time, so it must follow start, and a restart does not carry the listener over.
 */
package com.didi.hawiinav.core.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {

    /**
     * The application context is kept so that no shorter-lived context is held for the simulator's
     * lifetime.
     */
    private final Context appContext;
    private volatile boolean running = false;

    public TunnelSimulator(Context context) {
        appContext = context.getApplicationContext();
    }

    public synchronized void start() {
        // 检查定位权限
        boolean hasPerm = false;
        try {
            // Either fine or coarse location permission is enough; an exception during the check
            // leaves hasPerm false, so start returns.
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPerm = true;
            } else {
                HWLog.warn(1, "TunnelSimulator",
                        this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            }
        } catch (Exception ignored) {}
        if (!hasPerm) {
            return;
        }

        try {
            // Any previous thread is shut down first, so only one watcher polls at a time.
            if (watcher != null && watcher.isAlive()) {
                watcher.shutdown();
            }
            watcher = new GpsSignalWatcher(this);
            watcher.start();
            log(this + " started.");
            // Set only after the thread has started; if starting throws, running keeps its
            // previous value.
            running = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with start so a stop cannot interleave with the watcher replacement.
     */
    public synchronized void stop() {
        running = false;
        if (watcher != null && watcher.isAlive()) {
            watcher.shutdown();
        }
    }

    public void updateLocation(com.didi.map.location.GpsLocation location) {
        // The field is read once into a local, so the same object is both checked for null and
        // called even if start replaces it in between.
        GpsSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.onLocation(location);
        }
    }

    private GpsSignalWatcher watcher;

    public synchronized boolean isRunning() {
        return running;
    }

    public void setListener(TunnelSimulatorListener listener) {
        GpsSignalWatcher watcher = this.watcher;
        if (watcher != null) {
            watcher.setListener(listener);
        }
    }

    public interface TunnelSimulatorListener {
        void onStatusChanged(int status);

        void onGpsPosition(long tick);

        void onDeadReckoningPosition(long tick);
    }

    private static void log(String msg) {
        HWLog.debug(1, "TunnelSimulator", msg);
    }

    private static final class GpsSignalWatcher extends Thread {

        /**
         * Shared across all watchers, so each new thread gets a distinct name.
         */
        private static final AtomicInteger idCounter = new AtomicInteger(0);

        private volatile boolean running = true;
        /**
         * Set when a GPS position has been reported in the current pass, which suppresses the
         * dead-reckoning report for that pass.
         */
        private boolean reported = false;

        /**
         * Read once when the class loads from GpsConfigUtils, with 70 passed in; fixes with a
         * larger accuracy value are rejected.
         */
        private static final int maxAccuracy =
                com.didi.hawiinav.common.utils.GpsConfigUtils.getMaxAccuracy(70);

        private int status = 0;

        /**
         * -1 means no accepted fix since start or since the last timeout.
         */
        private volatile long lastGpsTime = -1;
        /**
         * Index 0 is the local clock when the fix arrived, and index 1 is the fix's own time;
         * reports add the elapsed local time to index 1.
         */
        private final long[] fixData = new long[2];

        /**
         * Weak reference used only for log text, so the watcher does not keep the simulator alive.
         */
        private final WeakReference<TunnelSimulator> simulatorRef;

        private TunnelSimulatorListener listener;

        GpsSignalWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + idCounter.getAndIncrement());
            simulatorRef = new WeakReference<>(simulator);
        }

        @Override
        public void run() {
            // The thread starts as not valid and waits up to 5 s, or less if notified by a fix or
            // a status change, before polling.
            setStatus(STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");
            try {
                synchronized (this) {
                    wait(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            while (running) {
                synchronized (this) {
                    reported = false;
                    try {
                        switch (status) {
                            case STATUS_GPS_OK:
                                // With no accepted fix for 5000 ms the state falls back to not
                                // valid; continue re-runs the switch at once instead of waiting.
                                if (HWSystem.currentTime() - lastGpsTime > 5000) {
                                    setStatus(STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                    lastGpsTime = -1;
                                    continue;
                                }
                                if (listener != null) {
                                    reported = true;
                                    // Example: a fix with time 1,000,000 arrived at local time
                                    // 500,000; at local 500,300 the reported tick is 1,000,300.
                                    listener.onGpsPosition(fixData[1] + (HWSystem.currentTime() - fixData[0]));
                                }
                                break;
                            case STATUS_GPS_NOT_VALID:
                                // The first accepted fix after a timeout switches to OK, and
                                // continue lets the same pass report it as a GPS position.
                                if (lastGpsTime != -1) {
                                    setStatus(STATUS_GPS_OK, "Received GPS Location.");
                                    continue;
                                }
                                break;
                        }
                        // If nothing was reported and the last fix arrived more than 1100 ms ago,
                        // the same extrapolated tick is sent as a dead-reckoning position instead.
                        if (!reported && isStale() && listener != null) {
                            listener.onDeadReckoningPosition(fixData[1] + (HWSystem.currentTime() - fixData[0]));
                        }
                        // wait releases the monitor so onLocation and setListener can enter; their
                        // notifyAll ends the wait early.
                        wait(1000);
                    } catch (InterruptedException e) {
                        // An interrupt from shutdown ends the thread here.
                        return;
                    }
                }
            }
        }

        /**
         * Both steps are needed: the flag stops the loop, and the interrupt breaks a wait that
         * would otherwise last up to a second.
         */
        void shutdown() {
            log(simulatorRef.get() + "Shutdown");
            running = false;
            interrupt();
        }

        void onLocation(com.didi.map.location.GpsLocation location) {
            synchronized (this) {
                if (!isAlive()) {
                    return;
                }
                // A rejected fix changes only the status; lastGpsTime and fixData keep the last
                // accepted fix.
                if (location.accuracy > maxAccuracy) {
                    setStatus(STATUS_GPS_NOT_VALID, "GPS accuracy > " + maxAccuracy + ".");
                    return;
                }

                lastGpsTime = HWSystem.currentTime();

                fixData[0] = HWSystem.currentTime();
                fixData[1] = location.time;

                synchronized (this) {
                    // Wakes the watcher so it reacts to the fix without waiting out its one-second
                    // sleep.
                    notifyAll();
                }
            }
        }

        private static final int STATUS_GPS_OK = 1;
        private static final int STATUS_GPS_NOT_VALID = 2;

        boolean isStale() {
            // A fix counts as stale after one poll interval (1000 ms) plus 100 ms of margin.
            return HWSystem.currentTime() - fixData[0] > ((long) 1000 + 100);
        }

        synchronized void setListener(TunnelSimulatorListener listener) {
            this.listener = listener;
        }

        /**
         * Accepts only STATUS_GPS_OK or STATUS_GPS_NOT_VALID and throws for any other value; it
         * acts only on a real change, in which case it logs, notifies the listener and wakes the
         * thread.
         */
        private void setStatus(int status, String reason) {
            if (status < STATUS_GPS_OK || status > STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }
            if (this.status != status) {
                HWLog.info(TunnelSimulator.class.getSimpleName(), "MoveStatus to " + (status == STATUS_GPS_OK ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID") + " because of " + reason);
                this.status = status;
                TunnelSimulatorListener listener = this.listener;
                if (listener != null) {
                    listener.onStatusChanged(this.status);
                }
                synchronized (this) {
                    notifyAll();
                }
            }
        }
    }
}
