/*
 * Checks that the MFETracker bridge routes script events to the trackers. trackRaven reaches
 * RavenLog only, with no matching OmegaSDK event. trackEvent reaches both RavenLog and OmegaSDK's
 * tracked events.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.hummer.context.a_2;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.valrelin.RavenLog;
import com.valrelin.ScriptPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFETrackerComponentTest {

    @Test
    public void scriptEventsReachTheTrackers() throws Exception {
        a_2 page = ScriptPage.open();
        page.invoke("MFETracker", 1, "constructor");
        // Cleared after the constructor so the single line counted below is the trackRaven event.
        RavenLog.clear();
        page.invoke("MFETracker", 1, "trackRaven", "1193", "ev_raven_only", "{\"a\":1}");
        assertEquals(1, RavenLog.lines().size());
        // The attributes {"a":1} are logged as a map with a=1.0; the whole line is given as the
        // failure message so a mismatch shows what was logged.
        assertTrue(RavenLog.lines().get(0), RavenLog.lines().get(0).startsWith("event 1193 ev_raven_only {a=1.0}"));
        assertTrue(OmegaSDK.trackedEvents().stream().noneMatch(e -> "ev_raven_only".equals(e.id)));

        page.invoke("MFETracker", 1, "trackEvent", "1193", "ev_all", "{}");
        assertTrue(RavenLog.names().contains("ev_all"));
        assertTrue(OmegaSDK.trackedEvents().stream().anyMatch(e -> "ev_all".equals(e.id)));
    }
}
