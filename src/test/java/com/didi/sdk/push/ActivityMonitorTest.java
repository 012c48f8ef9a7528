/*
 * Checks that ActivityMonitor reports 1 to its listeners when the first activity starts and 0 when
 * the last one stops, not on every start and stop.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityMonitorTest {

    @Test
    public void firstStartAndLastStopAreReported() {
        List<Integer> states = new ArrayList<>();
        // Clears the app state and the started-activity list that an earlier test could leave in
        // these singletons.
        PushAppStartTest.newProcess();
        ActivityMonitor.getInstance().register(RuntimeEnvironment.getApplication());
        ActivityMonitor.getInstance().addListener(states::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping one of two started activities reports nothing, because the other is still
        // started.
        first.stop();
        assertEquals(List.of(1), states);
        second.stop();
        assertEquals(List.of(1, 0), states);
    }
}
