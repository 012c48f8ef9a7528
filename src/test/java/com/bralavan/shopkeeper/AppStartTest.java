/*
 * Starts the app the way the manifest does under Robolectric. Application subclasses reset the
 * privacy gate's stored state before MainApplication attaches, then plant stored consent or a
 * privacy process name where a test needs it. The main test reads the delegate list by reflection
 * to check attach order and effects, then follows the launcher through container setup into
 * ShopKeeperDiminaActivity. Other tests check the main screen's page, the share screenshot, the
 * blank-screen config and the upgrade dialog, the consent screen started when no consent is
 * stored, and that screen's behaviour in the privacy process.
 */
package com.bralavan.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bralavan.shopkeeper.app.delegate.ApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.DIDIApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.EndApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.bralavan.shopkeeper.util.AppContext;
import com.didi.app.privacy.PrivacyManager;
import com.didi.dimina.container.secondparty.SecondPartyPlugin;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's start: the manifest's Application with consent already stored, then
 * the launcher activity. Run it with {@code mvn -B -q test -Dtest=AppStartTest}; it prints each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ConsentGivenApplication.class)
public class AppStartTest {

    /** MainApplication as freshly installed: no stored consent, no gate state left from earlier tests. */
    public static class FreshInstallApplication extends MainApplication {
        @Override
        protected void attachBaseContext(Context base) {
            try {
                // PrivacyManager's static config is cleared by reflection and ApplicationHolder's
                // application is preloaded as null, so state left by an earlier test in the same
                // JVM is not carried into this start.
                Field config = PrivacyManager.class.getDeclaredField("config");
                config.setAccessible(true);
                config.set(null, null);
                com.valrelin.Services.preload(com.valrelin.function.ApplicationHolder.class, "application", null);
            } catch (Exception e) {
                // A reflection failure stops the start with an IllegalStateException.
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, and the clear runs before beforeStart, so a subclass's
            // consent write is the only value left in sp_shop_local.
            base.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE).edit().clear().commit();
            // The hook runs before super.attachBaseContext, so anything it stores or sets is
            // already in place when MainApplication starts.
            beforeStart(base);
            super.attachBaseContext(base);
        }

        /**
         * Empty for a fresh install, which leaves the cleared prefs as they are.
         */
        protected void beforeStart(Context base) {
        }
    }

    /**
     * The same with the user's earlier consent on disk: the privacy gate stores it as the boolean
     * PREFERENCES_KEY_LEGAL in prefs "sp_shop_local", and this writes it the same way before the
     * app reads it.
     */
    public static class ConsentGivenApplication extends FreshInstallApplication {
        @Override
        protected void beforeStart(Context base) {
            // commit rather than apply puts the consent on disk before the super call goes on to
            // read it.
            base.getSharedPreferences("sp_shop_local", Context.MODE_PRIVATE).edit()
                    .putBoolean("PREFERENCES_KEY_LEGAL", true).commit();
        }
    }

    /** The same fresh install, started as the consent screen's ":privacy" process (the gate starts it there). */
    public static class PrivacyProcessApplication extends FreshInstallApplication {
        @Override
        protected void beforeStart(Context base) {
            // The process name is set before the app attaches, so this start runs as the :privacy
            // process; the last test puts the package name back afterwards.
            org.robolectric.shadows.ShadowApplication.setProcessName(base.getPackageName() + ":privacy");
        }
    }

    private static void step(String text) {
        System.out.println("[start] " + text);
    }

    @SuppressWarnings("unchecked")
    private static List<ApplicationDelegate> delegatesOf(MainApplication app) throws Exception {
        // The private delegateManager field and its delegates collection are read by reflection.
        // They are copied into a new list so the test never iterates the app's own collection.
        Field manager = MainApplication.class.getDeclaredField("delegateManager");
        manager.setAccessible(true);
        Object delegateManager = manager.get(app);
        assertNotNull("main process must build the delegate manager", delegateManager);
        Field delegates = delegateManager.getClass().getDeclaredField("delegates");
        delegates.setAccessible(true);
        return new ArrayList<>((Collection<ApplicationDelegate>) delegates.get(delegateManager));
    }

    @Test
    public void appStartsThroughDelegatesAndConsentIntoTheMiniProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Under ConsentGivenApplication the process name equals the package name, which marks the
        // main process.
        assertEquals(app.getPackageName(), Application.getProcessName());
        step("MainApplication created in the main process " + Application.getProcessName());

        List<ApplicationDelegate> delegates = delegatesOf((MainApplication) app);
        List<Class<?>> order = new ArrayList<>();
        for (ApplicationDelegate delegate : delegates) {
            order.add(delegate.getClass());
            // DIDIApplicationDelegate is checked through its static attach time. Every other
            // delegate must hold the app in ApplicationDelegate's mDIDIBaseApplication field.
            if (delegate instanceof DIDIApplicationDelegate) {
                // It keeps its own attach time instead of calling the base attach.
                assertTrue("DIDIApplicationDelegate attached", DIDIApplicationDelegate.attachTimeMillis > 0);
                continue;
            }
            Field attached = ApplicationDelegate.class.getDeclaredField("mDIDIBaseApplication");
            attached.setAccessible(true);
            assertSame(delegate.getClass().getSimpleName() + " attached", app, attached.get(delegate));
        }
        // Exactly three delegates in this order: Head, DIDI, End.
        assertEquals(List.of(HeadApplicationDelegate.class, DIDIApplicationDelegate.class,
                EndApplicationDelegate.class), order);
        step("delegates attached in order " + order);

        // Work posted during startup runs only when the main looper is drained, so the effects
        // below are checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, AppContext.getInstance().getApplication());
        boolean began = false;
        // All tracked events are scanned for sapp_begin; began stays false if none matches.
        for (OmegaSDK.Event event : OmegaSDK.trackedEvents()) {
            began |= "sapp_begin".equals(event.id);
        }
        assertTrue("DIDIApplicationDelegate.onCreate tracks sapp_begin", began);
        assertTrue(new java.io.File(app.getFilesDir(), "mmkv").isDirectory());
        assertNotNull("login SDK configured", com.didi.unifylogin.api.o.e());
        assertNotNull("plugin framework started", com.didichuxing.swarm.launcher.a_2.a().b().getBundleContext()
                .getServiceReference(com.didichuxing.swarm.toolkit.q.class));
        assertEquals(app.getPackageName(), com.valrelin.info.MFEContext.appInfo().get("app_name"));
        assertEquals("1.0", com.valrelin.info.MFEContext.appInfo().get("app_version"));
        step("delegates created: Head (app context, store, log, config, login, web core), "
                + "DIDI (tracking, swarm, raven), End");

        // With consent planted by ConsentGivenApplication, the gate reads it as signed and the app
        // starts no activity of its own.
        assertTrue(PrivacyManager.INSTANCE.isPrivacySigned());
        assertFalse(PrivacyManager.INSTANCE.needSignPrivacy());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        step("consent honoured: stored consent read, no consent screen started, no wait");

        // The package manager is asked which activity answers a launcher Intent for this package;
        // exactly one, MainActivity, must.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        String launcher = launchers.get(0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), launcher);
        step("launcher from the manifest: " + launcher);

        // MainActivity is already finishing after setup. By then it has registered
        // ShopKeeperServiceModule and started ShopKeeperDiminaActivity with a RouteConfig under
        // dimina_route_config.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(SecondPartyPlugin.getModules().contains(
                com.bralavan.shopkeeper.module.ShopKeeperServiceModule.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopKeeperDiminaActivity.class.getName(), next.getComponent().getClassName());
        RouteConfig route = (RouteConfig) next.getSerializableExtra("dimina_route_config");
        assertEquals("YOUR_APP_ID", route.getAppId());
        step("MainActivity initialised the container and started ShopKeeperDiminaActivity with route config "
                + route.getAppId());

        // Building the container activity from that Intent gives a running mini-program with the
        // route's app id.
        ShopKeeperDiminaActivity host = Robolectric.buildActivity(ShopKeeperDiminaActivity.class, next).setup().get();
        assertFalse(host.isFinishing());
        assertEquals("YOUR_APP_ID", host.getMina().getAppId());
        step("ShopKeeperDiminaActivity runs mini-program " + host.getMina().getAppId());
    }

    @Test
    public void mainScreenShowsTheMiniAppPageAfterItsConfigAndUpgradeCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // True is stored for the cxyx_saga_check_blank_screen key and upgrade.latestVersionCode is
        // set to 1. The finally block puts false back and clears the property so later tests do
        // not see them.
        com.didichuxing.apollo.sdk.a_2.put("cxyx_saga_check_blank_screen", true, null);
        System.setProperty("upgrade.latestVersionCode", "1");
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShopKeeperDiminaActivity host = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            android.view.ViewGroup content = host.findViewById(android.R.id.content);
            // The content view holds a single child, the page's WebView, and its last loaded URL
            // must name a file that exists.
            assertEquals(1, content.getChildCount());
            android.webkit.WebView page = (android.webkit.WebView) content.getChildAt(0);
            String url = shadowOf(page).getLastLoadedUrl();
            assertTrue(url, new java.io.File(android.net.Uri.parse(url).getPath()).isFile());
            step("the main screen shows the mini-app's page " + url);

            // A share button whose data type is webview must give the sheet's first entry an image
            // path, checked as the page screenshot.
            host.getMina().invoke("showShareEntrance", new org.json.JSONObject(
                    "{\"buttons\":[{\"type\":\"wechat\",\"data\":{\"type\":\"webview\"}}]}"), args -> { });
            shadowOf(Looper.getMainLooper()).idle();
            com.didi.onekeyshare.view.fragment.ShareFragment sheet = (com.didi.onekeyshare.view.fragment.ShareFragment)
                    host.getSupportFragmentManager().findFragmentByTag("share_entrance");
            assertNotNull("page screenshot", sheet.getShareInfos().get(0).imagePath);

            // The object from mina.c().b() must carry a blank-screen config once the switch is on,
            // and the latest alert dialog must be the upgrade dialog titled app_update_name.
            assertNotNull(host.getMina().c().b().getBlankScreenConfig());
            android.app.AlertDialog upgrade = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.app_update_name), shadowOf(upgrade).getTitle());
            step("blank-screen check config applied; upgrade check found version 1 and shows its dialog");
        } finally {
            com.didichuxing.apollo.sdk.a_2.put("cxyx_saga_check_blank_screen", false, null);
            System.clearProperty("upgrade.latestVersionCode");
        }
    }

    @Test
    @Config(application = FreshInstallApplication.class)
    public void withoutConsentTheGateStartsTheConsentScreenFirst() {
        // With no stored consent the gate is unsigned, and the first activity the app starts is
        // PrivacyActivity.
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyManager.INSTANCE.isPrivacySigned());
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(com.bralavan.shopkeeper.ui.PrivacyActivity.class.getName(), first.getComponent().getClassName());
        step("without stored consent the gate starts " + first.getComponent().getShortClassName() + " first");
    }

    @Test
    @Config(application = PrivacyProcessApplication.class)
    public void inThePrivacyProcessTheConsentScreenLinksThePolicyEndsTheProcessWhenLeftAndOpensTheLauncherOnAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The gate watches this process's screens: when the last one stops (refused, sent home),
            // the process ends with it.
            org.robolectric.android.controller.ActivityController<com.bralavan.shopkeeper.ui.PrivacyActivity> refused =
                    Robolectric.buildActivity(com.bralavan.shopkeeper.ui.PrivacyActivity.class).setup();
            // The controller is kept so the test can pause and stop this screen itself later.
            com.bralavan.shopkeeper.ui.PrivacyActivity first = refused.get();
            // The link hint opens PrivacyWebActivity with the app name as its title.
            first.findViewById(R.id.link_hint).performClick();
            Intent policy = shadowOf(first).getNextStartedActivity();
            assertEquals(com.bralavan.shopkeeper.ui.PrivacyWebActivity.class.getName(), policy.getComponent().getClassName());
            assertEquals(app.getString(R.string.app_name), policy.getStringExtra("title"));
            // Back does not finish the consent screen; it starts a home-category Intent instead.
            first.onBackPressed();
            assertFalse(first.isFinishing());
            assertTrue(shadowOf(first).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            // The disagree click itself throws nothing. The end of the process surfaces as
            // ShadowProcessKeepJvm.Killed, thrown when the screen stops.
            first.findViewById(R.id.legal_disagree).performClick();
            try {
                refused.pause().stop();
                org.junit.Assert.fail("the privacy process must end with its last screen");
            } catch (com.bralavan.shopkeeper.testing.ShadowProcessKeepJvm.Killed expected) {
                step("in " + Application.getProcessName() + " the consent screen links the policy; refused and left, it ends the process");
            }
            // Activities started so far are discarded, so the next lookup sees only what agreeing
            // starts.
            shadowOf(app).clearNextStartedActivities();

            Activity screen = Robolectric.buildActivity(com.bralavan.shopkeeper.ui.PrivacyActivity.class).setup().get();
            // Agreeing finishes the screen, hides legal_root_layout and stores consent, and the
            // gate starts MainActivity.
            screen.findViewById(R.id.legal_agree).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(android.view.View.GONE, screen.findViewById(R.id.legal_root_layout).getVisibility());
            assertTrue(PrivacyManager.INSTANCE.isPrivacySigned());
            // No main process waits here, so the gate opens the launcher itself.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            step("agreeing stores consent and opens the launcher");
        } finally {
            // The main process name is restored for the tests that follow, even if an assertion
            // failed.
            org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        }
    }
}
