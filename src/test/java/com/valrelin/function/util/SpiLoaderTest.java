/*
 * Checks SpiLoader. load returns the registered implementation for a service interface, and
 * loadOrDefault returns the given default for StatsGate. load for StatsGate, which has no
 * registration here, throws ServiceConfigurationError naming the interface and also logs to
 * PayLog.
 */
package com.valrelin.function.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService;
import com.valrelin.service.IMFENetworkService;
import com.valrelin.service.StorageService;
import com.weltetor.stats.StatsGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ServiceConfigurationError;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpiLoaderTest {

    @Test
    public void registeredServicesAreFoundAndADefaultIsKept() {
        assertTrue(SpiLoader.load(IMFENetworkService.class) instanceof MFENetworkService);
        // The fully qualified name tells the adapter's StorageService apart from the imported
        // interface of the same simple name.
        assertTrue(SpiLoader.load(StorageService.class) instanceof com.valrelin.adapter.psnger.storage.StorageService);

        StatsGate gate = context -> true;
        // assertSame shows the default instance itself is returned, not a copy or a new
        // implementation.
        assertSame(gate, SpiLoader.loadOrDefault(StatsGate.class, gate));
    }

    @Test
    public void aMissingServiceThrows() {
        try {
            SpiLoader.load(StatsGate.class);
            // Reached only if load returns instead of throwing.
            fail();
        } catch (ServiceConfigurationError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MFESPIUtil could not load com.weltetor.stats.StatsGate"));
        }
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("could not load")));
    }
}
