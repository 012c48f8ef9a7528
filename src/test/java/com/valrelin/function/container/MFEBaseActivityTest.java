package com.valrelin.function.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFEBaseActivityTest {

    public static class Page extends MFEBaseActivity {
        static String ravenId = "1193";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getRavenId() {
            return ravenId;
        }
    }

    @Test
    public void lifecycleIsReportedInOrderWithVisibleTime() {
        Page.ravenId = "1193";
        RavenLog.clear();
        Robolectric.buildActivity(Page.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("RavenAppJump", "RavenBecomeActive", "RavenPageResume", "RavenPagePause",
                "RavenEnterBackground", "RavenPageDestroy"), RavenLog.names());
        String background = RavenLog.lines().get(4);
        assertTrue(background, background.startsWith("event 1193 RavenEnterBackground") && background.contains("pd=")
                && background.contains("pn=" + Page.class.getName()));
    }

    @Test
    public void noRavenIdSendsNothing() {
        Page.ravenId = "";
        RavenLog.clear();
        Robolectric.buildActivity(Page.class).setup().pause().stop().destroy();
        assertTrue(RavenLog.lines().isEmpty());
    }
}
