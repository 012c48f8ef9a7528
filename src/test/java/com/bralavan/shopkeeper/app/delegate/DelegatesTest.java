/*
 * Calls the application delegates the way their hosts would. HeadApplicationDelegate.onCreate sets
 * the app context, creates an mmkv directory, decides X5 from a toggle whitelist and configures
 * login texts and pages. initMonitorAsync fills MASSDK's collected info on another thread with
 * fallback values. DIDIApplicationDelegate, after attachBaseContext and onCreate, records a start
 * event and takes memory callbacks.
 */
package com.bralavan.shopkeeper.app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import com.bralavan.shopkeeper.R;
import com.bralavan.shopkeeper.ui.WebActivity;
import com.bralavan.shopkeeper.util.AppContext;
import com.didi.dimina.container.bridge.aj;
import com.didi.unifylogin.api.g;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.listener.a.c_2;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/** What the application delegates set up, each from the call its host makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelegatesTest {

    @Test
    public void headBootstrapsSdksAndEnablesX5OnlyForWhitelistedModels() {
        Application app = RuntimeEnvironment.getApplication();
        // The config server's answer, as a run sets it; the delegate's refresh reads it.
        System.setProperty("apollo.toggles", "{\"dimina_x5engine_enable\":{\"whiteList\":\"Pixel 9,robolectric\"}}");
        // The model matches the second entry of the whitelist "Pixel 9,robolectric".
        ShadowBuild.setModel("robolectric");
        try {
            new HeadApplicationDelegate().onCreate(app);
        } finally {
            // Cleared in finally so the property does not carry into other tests.
            System.clearProperty("apollo.toggles");
        }

        assertSame(app, AppContext.getInstance().getApplication());
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        // isX5Enabled reads the model on each call, so changing the model below changes the answer
        // without a new onCreate.
        assertTrue(HeadApplicationDelegate.isX5Enabled());
        ShadowBuild.setModel("robolectric 2");
        // "robolectric 2" contains a listed entry but is not one itself, so it is rejected.
        assertFalse("exact match only", HeadApplicationDelegate.isX5Enabled());
        // Now the model is listed, but the toggle is off, so the result is still false.
        com.didichuxing.apollo.sdk.a_2.put("dimina_x5engine_enable", false,
                Collections.singletonMap("whiteList", "robolectric 2"));
        assertFalse("toggle off", HeadApplicationDelegate.isX5Enabled());
    }

    @Test
    public void headConfiguresLoginTextsAndOpensLoginPagesInWebActivity() {
        Application app = RuntimeEnvironment.getApplication();
        new HeadApplicationDelegate().onCreate(app);

        assertEquals(app.getString(R.string.shop_keeper_login_title), g.a().l(app));
        assertEquals(R.drawable.passport_logo_icon, g.a().k(app));
        android.app.Activity loginPage = Robolectric.setupActivity(android.app.Activity.class);
        // Opening a URL through the login page opener starts WebActivity with that URL in the
        // "url" extra.
        o.e().g.open(new c_2(loginPage, "https://a.example/x"));
        Intent started = shadowOf(loginPage).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://a.example/x", started.getStringExtra("url"));
    }

    @Test
    public void monitorSetupFallsBackWhenNoPluginServiceAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new HeadApplicationDelegate().initMonitorAsync(app);

        Map<String, String> info = MASSDK.collectInfo();
        // The info is filled on another thread; polls up to 100 times at 50 ms, about 5 s, until
        // hotpatch_version appears.
        for (int i = 0; i < 100 && info.get("hotpatch_version") == null; i++) {
            Thread.sleep(50);
            info = MASSDK.collectInfo();
        }
        // With no plugin service answering, each key takes its fallback value.
        assertEquals("-1", info.get("hotpatch_version"));
        assertEquals("0", info.get("time_offset"));
        assertEquals("{}", info.get("plugin_info"));
        assertEquals("0", info.get("city_id"));
        assertEquals(aj.a, info.get("jsSdkInfo"));
    }

    @Test
    public void didiDelegateStartsTrackingAndSurvivesMemoryCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        DIDIApplicationDelegate delegate = new DIDIApplicationDelegate();
        // attachBaseContext before onCreate, the order the framework uses.
        delegate.attachBaseContext(app);
        delegate.onCreate(app);

        boolean began = false;
        // All tracked events are scanned, since sapp_begin need not be the last one.
        for (OmegaSDK.Event event : OmegaSDK.trackedEvents()) {
            began |= "sapp_begin".equals(event.id);
        }
        assertTrue(began);
        // Events after the setup carry the login uid.
        OmegaSDK.trackEvent("after_setup");
        java.util.List<OmegaSDK.Event> events = OmegaSDK.trackedEvents();
        assertEquals(o.b().d(), events.get(events.size() - 1).uid);
        assertEquals("YOUR_RAVEN_APP_ID",
                com.didi.raven.RavenSdk.getInstance().getConfig("YOUR_RAVEN_APP_ID").get("aid"));
        assertSame(app, com.bralavan.shopkeeper.app.BaseApplication.getApplication());

        // Only checks that both memory callbacks run without throwing.
        delegate.onTrimMemory(app, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        delegate.onLowMemory(app);
    }
}
