/*
 * Checks BlankScreenConfigHelper.applyConfig against the blank-screen experiment. With the toggle
 * off, nothing is set, and a null config is accepted. A vertical_count given as a string applies
 * nothing; given as an int, it applies along with default counts and rate. The resulting URL
 * filter accepts only the webview route whose decoded pageUrl starts with a listed origin.
 */
package com.bralavan.shopkeeper.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralavan.shopkeeper.business.blankscreen.BlankScreenConfigHelper;
import com.didi.dimina.container.DMConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Blank-screen check config from the experiment (the upgrade check: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessTest {

    @Test
    public void blankScreenConfigFollowsTheExperimentAndItsWhitelist() {
        DMConfig untouched = new DMConfig();
        // Toggle off: applyConfig must leave the config untouched.
        com.didichuxing.apollo.sdk.a_2.put("cxyx_saga_check_blank_screen", false, null);
        BlankScreenConfigHelper.applyConfig(untouched);
        assertNull(untouched.b().getBlankScreenConfig());
        // A null config must not throw.
        BlankScreenConfigHelper.applyConfig(null);

        Map<String, Object> params = new HashMap<>();
        params.put("web_url_config", "https://a.example,https://c.example");
        // Passed as the string "40"; the assertion below shows that a non-int value makes the
        // helper apply no config at all.
        params.put("vertical_count", "40");
        com.didichuxing.apollo.sdk.a_2.put("cxyx_saga_check_blank_screen", true, params);
        BlankScreenConfigHelper.applyConfig(untouched);
        assertNull("a value of another type applies nothing", untouched.b().getBlankScreenConfig());
        params.put("vertical_count", 40);
        com.didichuxing.apollo.sdk.a_2.put("cxyx_saga_check_blank_screen", true, params);
        DMConfig config = new DMConfig();
        BlankScreenConfigHelper.applyConfig(config);

        DMConfig.b_2 applied = config.b().getBlankScreenConfig();
        assertEquals(40, applied.verticalCount);
        // Horizontal count 30 and sample rate 0.9 are defaults, since the params set neither.
        assertEquals(30, applied.horizontalCount);
        assertEquals(0.9, applied.sampleRate, 0.0);
        assertTrue(applied.urlFilter.a("shopping-guide/webview/index?pageUrl=https%3A%2F%2Fc.example%2Fp&x=1"));
        assertFalse(applied.urlFilter.a("shopping-guide/webview/index?pageUrl=https%3A%2F%2Fb.example"));
        assertFalse(applied.urlFilter.a("other/page?pageUrl=https%3A%2F%2Fa.example"));
    }
}
