/*
 * Drives the DDPHummerSwitch component with instance id 3 through the context's invoke. Script
 * setChecked and getChecked calls read and write the switch, and a listener registered with
 * checkListener receives each later state change as its first argument.
 */
package com.didi.didipay.hummer.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.hummer.context.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiPaySwitchComponentTest {

    @Test
    public void scriptSetsReadsAndListensToTheSwitch() {
        a_2 context = new a_2(RuntimeEnvironment.getApplication());
        com.didi.hummer.c.a_2.a(context);
        DidiPaySwitchHummerView view = (DidiPaySwitchHummerView) context.invoke("DDPHummerSwitch", 3, "constructor", "agree");
        List<Object> changes = new ArrayList<>();

        context.invoke("DDPHummerSwitch", 3, "setChecked", true);
        assertEquals(true, context.invoke("DDPHummerSwitch", 3, "getChecked"));
        // The listener is registered after setChecked(true), so only the toggle below, which flips
        // the switch to false, is recorded.
        context.invoke("DDPHummerSwitch", 3, "checkListener", (com.didi.hummer.core.engine.a_2) args -> changes.add(args[0]));
        view.getView().toggle();
        // setChecked with no value leaves the state as it was: getChecked still returns false and
        // no second change is recorded.
        context.invoke("DDPHummerSwitch", 3, "setChecked");

        assertEquals(false, context.invoke("DDPHummerSwitch", 3, "getChecked"));
        assertEquals(1, changes.size());
        assertEquals(false, changes.get(0));
    }
}
