/*
 * Checks TunnelSimulator's start behaviour with and without the fine location permission. With the
 * permission granted, start runs a background watcher; a fresh, accurate fix should produce status
 * 1 and a GPS position callback, each awaited on a latch, and stop then ends the run. Without the
 * permission, start leaves the simulator not running.
 */
package com.didi.hawiinav.core.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didi.map.location.GpsLocation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TunnelSimulatorTest {

    @Test
    public void accurateFixTurnsStatusOkAndIsReportedAsGpsPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant start does nothing, as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TunnelSimulator simulator = new TunnelSimulator(app);
        // The latches let the test thread wait for callbacks made on the watcher's thread.
        final CountDownLatch ok = new CountDownLatch(1);
        final CountDownLatch gps = new CountDownLatch(1);
        simulator.start();
        simulator.setListener(new TunnelSimulator.TunnelSimulatorListener() {
            @Override
            public void onStatusChanged(int status) {
                if (status == 1) ok.countDown();
            }

            @Override
            public void onGpsPosition(long tick) {
                gps.countDown();
            }

            @Override
            public void onDeadReckoningPosition(long tick) {
            }
        });
        // Lets the watcher reach its first wait, so the fix wakes it instead of waiting out 5 s.
        Thread.sleep(300);
        GpsLocation fix = new GpsLocation();
        // Accuracy 10 and the current time make the fix count as accurate and fresh.
        fix.accuracy = 10;
        fix.time = System.currentTimeMillis();
        simulator.updateLocation(fix);

        // Seven seconds allows more than the 5 s wait the watcher could otherwise sit out before
        // it sees the fix.
        assertTrue(ok.await(7, TimeUnit.SECONDS));
        assertTrue(gps.await(2, TimeUnit.SECONDS));
        assertTrue(simulator.isRunning());
        // stop must clear isRunning at once; the check below does not wait.
        simulator.stop();
        assertFalse(simulator.isRunning());
    }

    @Test
    public void startWithoutLocationPermissionDoesNothing() {
        TunnelSimulator simulator = new TunnelSimulator(RuntimeEnvironment.getApplication());
        simulator.start();
        assertFalse(simulator.isRunning());
    }
}
