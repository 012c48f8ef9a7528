/*
 * Checks that the two status bar stylers set and clear the light-status-bar flag on the decor view
 * for dark icons while keeping the stable and fullscreen layout flags.
 */
package com.didi.commoninterfacelib.statusbar.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBarStylerTest {

    @Test
    public void darkIconTogglesLightStatusBarFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // These layout flags are expected in both states, so only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // may change between the two asserts.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        new MiuiAndFlymeStatusBarStyler().setDarkStatusIcon(activity, true);
        assertEquals(layout | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        // Using the other styler with false checks that clearing also works on state set by the
        // first styler.
        new DefaultStatusBarStyler().setDarkStatusIcon(activity, false);
        assertEquals(layout, decor.getSystemUiVisibility());
    }
}
