/*
 * Drives the AndroidLoadingBar component through the context's invoke with instance id 7. The
 * constructor call returns the DidiPayLoadingHummerView, and the start and stop calls switch its
 * view's loading state on and off.
 */
package com.didi.didipay.hummer.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiPayLoadingComponentTest {

    @Test
    public void scriptStartsAndStopsTheLoadingBar() {
        a_2 context = new a_2(RuntimeEnvironment.getApplication());
        com.didi.hummer.c.a_2.a(context);
        // Later calls reach this same instance because they pass the same id 7.
        DidiPayLoadingHummerView bar = (DidiPayLoadingHummerView) context.invoke("AndroidLoadingBar", 7, "constructor", "bar");

        context.invoke("AndroidLoadingBar", 7, "start");
        assertTrue(bar.getView().isLoading());
        context.invoke("AndroidLoadingBar", 7, "stop");
        assertFalse(bar.getView().isLoading());
    }
}
