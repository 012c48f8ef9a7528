/*
 * Opens DidipayHummerVerifyActivity the way DidipayPageSDK does and checks what the page's script
 * context receives and reports. It captures the intent that verifyPwdNativeWithParamsInHummer
 * starts and builds the activity from it. The tests cover the pay params handed to the page,
 * closing results passed to the page callback, bundle updates offered through the config, web
 * navigation and biometric failure. The bundle tests serve a zipped bundle from a local test
 * server and switch the config key off in finally.
 */
package com.didi.didipay.hummer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.web.DidipayWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidipayHummerVerifyActivityTest {

    private Application app;
    /**
     * Each entry holds one callback call as {code, message, info}, in arrival order.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the verify page the way the pay SDK does and returns the started activity. */
    private DidipayHummerVerifyActivity open() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = "tk";
        DidipayPageSDK.verifyPwdNativeWithParamsInHummer(app, params,
                (code, message, info) -> results.add(new Object[]{code, message, info}));
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        DidipayHummerVerifyActivity activity = Robolectric.buildActivity(DidipayHummerVerifyActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup before the tests read the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void openShowsTheVerifyFragment() {
        DidipayHummerVerifyActivity activity = open();
        DidipayHummerVerifyFragment fragment =
                (DidipayHummerVerifyFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The map under __PAY_PARAMS carries the token set in open together with bizTag "didipay".
        Map payParams = (Map) fragment.getHummerContext().n().get("__PAY_PARAMS");
        assertEquals("didipay", payParams.get("bizTag"));
        assertEquals("tk", payParams.get("token"));
    }

    @Test
    public void pageRendersItsShippedBundleAndItsScriptClosesWithAResult() {
        DidipayHummerVerifyActivity activity = open();
        DidipayHummerVerifyFragment fragment =
                (DidipayHummerVerifyFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment.getHummerContext().getScriptNames().contains("didipay.hummer"));
        Map<String, Object> close = new HashMap<>();
        close.put("code", 1);
        close.put("message", "closed");
        // What the page's close button calls.
        fragment.getHummerContext().k().callFunction("notifyCaller", close);
        // A script close code of 1 maps to DDPSDKCodeCancel and finishes the activity.
        assertEquals(DDPSDKCode.DDPSDKCodeCancel, results.get(0)[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerBundleTheConfigOffersIsFetchedOverTheShippedOne() throws Exception {
        // try-with-resources closes the server, and finally turns the config off whether the test
        // passes or fails.
        try (com.valrelin.TestServer server = new com.valrelin.TestServer()) {
            offerNewerBundle(server, "1");
            DidipayHummerVerifyFragment fragment = (DidipayHummerVerifyFragment)
                    open().getSupportFragmentManager().getFragments().get(0);
            // With force mode "1" the offered bundle is fetched before rendering; once its script
            // name appears, the installed info must show version 0.0.2 and the content from the
            // served zip.
            com.valrelin.TestServer.await(() -> fragment.getHummerContext().getScriptNames().contains("didipay.hummer"));
            com.valrelin.bridge.hummer.apollo.BundleInfo shown =
                    com.valrelin.bridge.hummer.apollo.BundleHelper.readBundle(app, "didipay.hummer", "JsBundles");
            assertEquals("0.0.2", shown.version);
            assertEquals("content of didipay.hummer_0.0.2.js\n", shown.localJs);
        } finally {
            com.didichuxing.apollo.sdk.a_2.put("didipay_hummer", false, null);
        }
    }

    @Test
    public void aNewerBundleOfferedWithoutForceModeShowsFromTheNextOpening() throws Exception {
        try (com.valrelin.TestServer server = new com.valrelin.TestServer()) {
            offerNewerBundle(server, null);
            // The log is cleared so shownBundle sees only loads from this test's two openings.
            com.valrelin.RavenLog.clear();
            open();
            // Without a force mode, the first opening still renders the shipped 0.0.1.
            assertTrue(shownBundle(), shownBundle().contains("bundleVersion=0.0.1"));
            // The offer is fetched in the background and installed for the next opening.
            java.io.File installed = new java.io.File(app.getFilesDir(), "JsBundles/didipay.hummer/info");
            // Waits until the downloaded bundle's info file has content, which marks the install
            // as done.
            com.valrelin.TestServer.await(() -> installed.length() > 0);
            open();
            assertTrue(shownBundle(), shownBundle().contains("bundleVersion=0.0.2"));
        } finally {
            com.didichuxing.apollo.sdk.a_2.put("didipay_hummer", false, null);
        }
    }

    /** The page's last bundle load as tracked, with the version it rendered. */
    private static String shownBundle() {
        // Keeps the last logged line whose third space-separated field is load_js_local; it
        // returns "" when there is none, so the contains checks then fail with an empty message.
        String last = "";
        for (String line : com.valrelin.RavenLog.lines()) {
            if (line.split(" ")[2].equals("load_js_local")) {
                last = line;
            }
        }
        return last;
    }

    @Test
    public void scriptResultWithANumericCodeReportsItsOutcome() {
        DidipayHummerVerifyActivity activity = open();
        DidipayHummerVerifyFragment fragment =
                (DidipayHummerVerifyFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Map<String, Object> done = new HashMap<>();
        // A script number reaches Java as a double.
        done.put("code", 2.0);
        done.put("message", "ok");
        fragment.getHummerContext().k().callFunction("notifyCaller", done);
        // The double 2.0 maps to success just as the integer 2 does in doClose below.
        assertEquals(DDPSDKCode.DDPSDKCodeSuccess, results.get(0)[0]);
        assertEquals("ok", results.get(0)[1]);
    }

    @Test
    public void closeReportsTheResultAndDropsNeedAgreement() {
        DidipayHummerVerifyActivity activity = open();
        Map<String, Object> info = new HashMap<>();
        info.put("needAgreement", 1);
        // Code 2 reports success with the message, and needAgreement is removed from the info
        // passed on, which leaves it empty here.
        activity.doClose(2, "ok", info);

        assertEquals(DDPSDKCode.DDPSDKCodeSuccess, results.get(0)[0]);
        assertEquals("ok", results.get(0)[1]);
        assertTrue(((Map) results.get(0)[2]).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCloseCodeIsReportedAsUnknown() {
        // Code 7 is not a known close code and is reported as DDPSDKCodeUnknow; null info is
        // accepted.
        open().doClose(7, "", null);
        assertEquals(DDPSDKCode.DDPSDKCodeUnknow, results.get(0)[0]);
    }

    @Test
    public void openNativeWebCarriesParamsAsExtInfo() {
        DidipayHummerVerifyActivity activity = open();
        Map<String, String> params = new HashMap<>();
        params.put("a", "b");
        // The params map is appended to the URL as ext_info; the last argument is the web page's
        // callback and returns nothing here.
        activity.hummerOpenNativeWeb("https://x.example/p", "T", params, args -> null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), web.getComponent().getClassName());
        DidipayWebParams webParams = (DidipayWebParams) web.getSerializableExtra("didipay_extra_key_model");
        // The web activity receives its DidipayWebParams under the didipay_extra_key_model extra.
        assertTrue(webParams.url, webParams.url.startsWith("https://x.example/p?ext_info="));
    }

    @Test
    public void failedBiometricEventClosesWithFail() {
        open();
        DDPSDKOpenBiometricViewParams event = new DDPSDKOpenBiometricViewParams();
        // A success of "0" marks the biometric attempt as failed, and once the looper runs, the
        // open verify page closes with DDPSDKCodeFail.
        event.success = "0";
        DidipayPageSDK.handleBiometricPay(app, event, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DDPSDKCode.DDPSDKCodeFail, results.get(0)[0]);
    }

    /** The config offers bundle 0.0.2 (force mode as given, or none), served by the server. */
    private void offerNewerBundle(com.valrelin.TestServer server, String forceMode) throws Exception {
        // A single file named for version 0.0.2 is zipped and served, and bundle_sign is the MD5
        // of exactly those served bytes.
        java.io.File archive = new java.io.File(app.getCacheDir(), "served.zip");
        com.valrelin.bridge.hummer.apollo.file.ZipUtilsTest.zip(archive, "didipay.hummer_0.0.2.js");
        byte[] bytes = java.nio.file.Files.readAllBytes(archive.toPath());
        server.body = bytes;
        Map<String, Object> offer = new HashMap<>();
        // A null forceMode leaves the key out of the offer entirely.
        if (forceMode != null) {
            offer.put("force_mode", forceMode);
        }
        offer.put("bundle_name", "didipay.hummer");
        offer.put("bundle_url", server.url() + "/didipay.hummer.zip");
        offer.put("bundle_sign", com.valrelin.bridge.hummer.apollo.file.Md5Utils.md5(bytes));
        offer.put("version", "0.0.2");
        // Turns the didipay_hummer config on with this offer; each caller turns it off again in
        // finally.
        com.didichuxing.apollo.sdk.a_2.put("didipay_hummer", true, offer);
    }
}
