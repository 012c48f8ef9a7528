/*
 * Checks how EventTracker picks trackers from flags in the attribute map. With only
 * not_track_raven set, the event goes to OmegaSDK alone. With not_track_omega also set, it goes to
 * RavenLog alone, even though not_track_raven is still present. track sends to both, and tracking
 * leaves RavenSdk initialised with a config for 1320 whose p is "unKnow".
 */
package com.valrelin.function.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.raven.RavenSdk;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.valrelin.RavenLog;
import com.valrelin.function.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventTrackerTest {

    /**
     * Counts recorded OmegaSDK events with an exact id match; the tests compare exact counts, so a
     * duplicate send would show as 2.
     */
    private static long omegaCount(String id) {
        return OmegaSDK.trackedEvents().stream().filter(e -> id.equals(e.id)).count();
    }

    @Test
    public void eventsGoToTheTrackersTheFlagsChoose() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        RavenLog.clear();
        Map<String, Object> omegaOnly = new HashMap<>();
        // This flag is the string "true", while not_track_omega below is the Boolean true.
        omegaOnly.put("not_track_raven", "true");
        EventTracker.trackAll("1193", "ev_omega", omegaOnly);
        assertEquals(1, omegaCount("ev_omega"));
        assertFalse(RavenLog.names().contains("ev_omega"));

        Map<String, Object> ravenOnly = new HashMap<>();
        ravenOnly.put("not_track_omega", true);
        // With not_track_omega set, the event still reaches RavenLog despite this flag.
        ravenOnly.put("not_track_raven", "true");
        EventTracker.trackAll("1193", "ev_raven", ravenOnly);
        assertEquals(0, omegaCount("ev_raven"));
        assertTrue(RavenLog.names().contains("ev_raven"));

        EventTracker.track("1193", "ev_both");
        assertEquals(1, omegaCount("ev_both"));
        assertTrue(RavenLog.names().contains("ev_both"));
        assertTrue(RavenSdk.isInit());
        assertEquals("unKnow", RavenSdk.getInstance().getConfig("1320").get("p"));

        // Null attributes and an empty event id must not throw, and no Omega event with an empty
        // id may be recorded.
        EventTracker.trackAll("1193", "", null);
        assertEquals(0, omegaCount(""));
    }
}
