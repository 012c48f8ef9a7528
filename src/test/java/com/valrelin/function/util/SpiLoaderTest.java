package com.valrelin.function.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
    public void aDefaultIsKeptAndAMissingServiceThrows() {
        StatsGate gate = context -> true;
        assertSame(gate, SpiLoader.loadOrDefault(StatsGate.class, gate));
        try {
            SpiLoader.load(StatsGate.class);
            fail();
        } catch (ServiceConfigurationError e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MFESPIUtil could not load com.weltetor.stats.StatsGate"));
        }
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("could not load")));
    }
}
