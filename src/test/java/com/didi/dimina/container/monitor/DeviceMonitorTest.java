/*
 * Checks that a DeviceMonitor created for a page path reads live figures from this process: a core
 * count equal to the JVM's, at least one thread, and non-negative CPU usage. It also checks that a
 * new monitor switch config starts with the JS core log off.
 */
package com.didi.dimina.container.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceMonitorTest {

    @Test
    public void readsThisProcessAndStartsWithLogSwitchesOff() {
        DeviceMonitor monitor = new DeviceMonitor("pages/index");
        assertEquals(Runtime.getRuntime().availableProcessors(), monitor.getCpuCoreCount());
        assertTrue(monitor.getThreadCount() >= 1);
        assertTrue(monitor.getProcessCpuUsage() >= 0f);
        DiminaMonitorSwitchConfig switches = new DiminaMonitorSwitchConfig();
        assertFalse(switches.getJsCoreSwitch().isEnabled());
        // The string form starts with the class name followed by the jsCoreLog field.
        assertTrue(switches.toString().startsWith("DiminaMonitorSwitchConfig(jsCoreLog="));
    }
}
