/*
 * Checks that a script call to trackEvent on the DDPHummerAnalytics component reaches the tracker.
 * The call returns null, and a log line under the checked tag holds the page, the event id and the
 * props parsed from JSON as k=v. An unknown method name also returns null instead of throwing.
 */
package com.didi.didipay.hummer.track;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiPayTrackComponentTest {

    @Test
    public void scriptEventReachesTheTrackerWithItsProps() {
        a_2 context = new a_2(RuntimeEnvironment.getApplication());
        com.didi.hummer.c.a_2.a(context);
        // The tracking script must be registered in the context before its component can be
        // invoked.
        assertTrue(context.getScriptNames().contains("didipay.js"));

        assertNull(context.invoke("DDPHummerAnalytics", 0, "trackEvent", "pay_ev", "{\"k\":\"v\"}", "page1"));
        assertNull(context.invoke("DDPHummerAnalytics", 0, "unknown", "x"));
        assertTrue(ShadowLog.getLogsForTag("RavenSdk").stream()
                .anyMatch(l -> l.msg.contains("page1 pay_ev") && l.msg.contains("k=v")));
    }
}
