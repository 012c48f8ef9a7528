/*
 * Opens the verify page the way the pay SDK starts it, runs the activity through its whole
 * lifecycle with Robolectric, and checks the order of the Raven lifecycle events. The intent that
 * the SDK call leaves in the shadow application is handed to buildActivity, so the activity is
 * created with the SDK's own extras.
 */
package com.valrelin.function.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFEBaseActivityTest {

    /** The app's verify page, as the pay SDK opens it, reports its lifecycle under its Raven id. */
    @Test
    public void lifecycleIsReportedInOrderWithVisibleTime() {
        Application app = RuntimeEnvironment.getApplication();
        DidipayPageSDK.verifyPwdNativeWithParamsInHummer(app, new DDPSDKVerifyPwdPageParams(), (code, message, info) -> { });
        // Cleared after the SDK call and before the activity is built, so only events from this
        // activity's lifecycle are counted.
        RavenLog.clear();
        // setup runs create, start and resume; pause, stop and destroy then finish the lifecycle
        // that the six expected events follow.
        Robolectric.buildActivity(DidipayHummerVerifyActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().pause().stop().destroy();
        List<String> lifecycle = Arrays.asList("RavenAppJump", "RavenBecomeActive", "RavenPageResume", "RavenPagePause",
                "RavenEnterBackground", "RavenPageDestroy");
        // Each RavenLog line is split on spaces, and field 2 is the event name, as in "event
        // RAVEN_APP_ID RavenEnterBackground"; lines for other events are dropped.
        List<String> lines = RavenLog.lines().stream().filter(l -> lifecycle.contains(l.split(" ")[2]))
                .collect(Collectors.toList());
        assertEquals(lifecycle, lines.stream().map(l -> l.split(" ")[2]).collect(Collectors.toList()));
        // Index 4 is RavenEnterBackground in the expected list; its line must carry a pd= value
        // and the activity's class name as pn.
        String background = lines.get(4);
        assertTrue(background, background.startsWith("event RAVEN_APP_ID RavenEnterBackground") && background.contains("pd=")
                && background.contains("pn=" + DidipayHummerVerifyActivity.class.getName()));
    }
}
