/*
 * Tests the native pay password verify page, started through
 * DidipayPageSDK.verifyPwdNativeWithParams, and the host's biometric answer given through
 * handleBiometricPay, against the local server PayServerRule starts, whose pay password is set to
 * "123456". intent calls the SDK and captures the started intent, start builds the activity from
 * it, and open also waits until the password control request is logged and the input view exists.
 * The SDK callback appends "code data" to results, which tests read to check what was reported.
 * tearDown destroys the last controller unless a test already did.
 */
package com.didi.didipay.pay;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.util.PayStore;
import com.valrelin.RavenLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native password verify page and the host's biometric switch. */
@RunWith(RobolectricTestRunner.class)
public class DidipayVerifyPwdTest {

    @Rule
    public PayServerRule rule = new PayServerRule();

    /**
     * Each verify callback adds one "code data" string; an empty list means nothing was reported.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private ActivityController<DidipayVerifyPwdActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so intent() reads the page started by this test.
        shadowOf(app).clearNextStartedActivities();
        rule.server.setPayPassword("123456");
    }

    private DidipayVerifyPwdActivity open() {
        // Opens with an empty bioScene.
        return open("");
    }

    private DidipayVerifyPwdActivity open(String bioScene) {
        DidipayVerifyPwdActivity activity = start(bioScene);
        // Both the ctrl request and the input view must be ready before a test types the password.
        PayServerRule.waitFor("ctrl info", () -> rule.server.last("pay/password/ctrl") != null
                && activity.findViewById(R.id.didipay_password_input) != null);
        return activity;
    }

    private DidipayVerifyPwdActivity start(String bioScene) {
        controller = Robolectric.buildActivity(DidipayVerifyPwdActivity.class, intent(bioScene)).setup();
        return controller.get();
    }

    private Intent intent(String bioScene) {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = "t";
        params.bioScene = bioScene;
        // The SDK only starts the activity; the test builds it from the captured intent.
        DidipayPageSDK.verifyPwdNativeWithParams(app, params, (code, msg, data) -> results.add(code + " " + data));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayVerifyPwdActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @After
    public void tearDown() {
        // backBeforeTheAuthAnswerLeavesNoPayModelBehind destroys its controller itself, so it is
        // destroyed here only if still alive.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void rightPasswordReportsTheVerifyToken() {
        DidipayVerifyPwdActivity activity = open();
        ((TextView) activity.findViewById(R.id.didipay_password_input)).setText("123456");
        // Setting all six digits is enough to submit; no button is clicked.
        PayServerRule.waitFor("verify result", () -> !results.isEmpty());
        String result = results.get(0);
        // Success reports a token of type verifyPwd issued by the server, with the "pt" prefix,
        // and the page finishes.
        assertTrue(result, result.startsWith("DDPSDKCodeSuccess") && result.contains("tokenType=verifyPwd")
                && result.contains("token=pt"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndReportsNothing() {
        DidipayVerifyPwdActivity activity = open();
        ((TextView) activity.findViewById(R.id.didipay_password_input)).setText("000000");
        PayServerRule.waitFor("error", () -> rule.server.last("pay/password/verify") != null
                && activity.findViewById(R.id.didipay_error_message).isShown());
        // The wrong password shows an error on the page but reports nothing to the callback.
        assertEquals("支付密码错误", ((TextView) activity.findViewById(R.id.didipay_error_message)).getText().toString());
        assertTrue(results.isEmpty());

        // "我知道了" lets the user enter the password again.
        TextView input = activity.findViewById(R.id.didipay_password_input);
        // Retry shows the input again and empties it.
        activity.findViewById(R.id.didipay_error_retry_btn).performClick();
        assertTrue(input.isShown());
        assertEquals("", input.getText().toString());

        // "忘记密码" opens the forget-password page.
        input.setText("000001");
        // A second wrong password brings back the error, this time clicked through its cancel
        // button.
        PayServerRule.waitFor("second error", () -> activity.findViewById(R.id.didipay_error_cancel_btn).isShown());
        activity.findViewById(R.id.didipay_error_cancel_btn).performClick();
        DidipayWebParams web = (DidipayWebParams) shadowOf(app).getNextStartedActivity().getSerializableExtra("didipay_extra_key_model");
        // The forget-password URL starts with the local server's own address.
        assertTrue(web.url, web.url.startsWith(rule.server.url() + "/h5/forget_password.html"));
    }

    @Test
    public void retryAfterANetworkErrorBringsThePasswordPageBack() throws Exception {
        int closedPort;
        // Binding port 0 takes a free loopback port; the socket closes at the end of the block, so
        // connections to that port are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The redirect points at the closed port, so the page's first request fails with a network
        // error.
        System.setProperty("foundation.rpc.redirect", "http://127.0.0.1:" + closedPort);
        DidipayVerifyPwdActivity activity = start("");
        PayServerRule.waitFor("network error", () -> activity.findViewById(R.id.didipay_error_retry_btn).isShown());
        // Restored before the retry, so the retried ctrl request reaches the server.
        System.setProperty("foundation.rpc.redirect", rule.server.url());
        activity.findViewById(R.id.didipay_error_retry_btn).performClick();
        PayServerRule.waitFor("ctrl info", () -> rule.server.last("pay/password/ctrl") != null);
        assertTrue(activity.findViewById(R.id.didipay_password_input).isShown());
    }

    @Test
    public void fingerprintPageGoesToThePasswordPage() throws Exception {
        // With fingerprint pay signed, bioScene "3" opens the fingerprint page first.
        rule.signFingerprintPay();
        DidipayVerifyPwdActivity activity = start("3");
        PayServerRule.waitFor("fingerprint page", () -> activity.findViewById(R.id.didipay_goto_pwd) != null);
        activity.findViewById(R.id.didipay_goto_pwd).performClick();
        PayServerRule.waitFor("password page", () -> activity.findViewById(R.id.didipay_password_input) != null);
    }

    @Test
    public void backBeforeTheAuthAnswerLeavesNoPayModelBehind() throws Exception {
        rule.signFingerprintPay();
        // Only created, not resumed, so its auth request may still be in flight when the user
        // leaves.
        controller = Robolectric.buildActivity(DidipayVerifyPwdActivity.class, intent("3")).create();
        // The user leaves before the auth-control request is answered.
        controller.get().onBackPressed();
        controller.destroy();
        // Waits until RavenLog shows the authenticate/apply request, i.e. the answer arrived after
        // the page was destroyed; handling it must not leave a pay model in PayStore.
        PayServerRule.waitFor("auth answer", () -> RavenLog.lines().toString().contains("authenticate/apply"));
        assertNull(PayStore.getInstance().getPayModel());
    }

    @Test
    public void hostDeclinedBiometricEndsThePageWithFail() {
        DidipayVerifyPwdActivity activity = open();
        List<String> biometric = new ArrayList<>();
        // With "0" the callback gets DDPSDKCodeFail with an empty message and null data before
        // handleBiometricPay returns, and the verify page finishes.
        DidipayPageSDK.handleBiometricPay(app, new DDPSDKOpenBiometricViewParams("0"),
                (code, msg, data) -> biometric.add(code + ":" + msg + ":" + data));
        assertEquals("[DDPSDKCodeFail::null]", biometric.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostOpenedBiometricSignsFingerprintPayAndEndsThePage() {
        // A fingerprint is enrolled but fingerprint pay is not signed, so after verify the page
        // offers to open it.
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        DidipayVerifyPwdActivity activity = open("3");
        ((TextView) activity.findViewById(R.id.didipay_password_input)).setText("123456");
        PayServerRule.waitFor("verify result", () -> !results.isEmpty());
        // The report carries holdPwdView=1 and the page stays up for the biometric step below.
        assertTrue(results.get(0), results.get(0).contains("holdPwdView=1"));
        List<String> biometric = new ArrayList<>();
        // With "1" nothing is reported until the open button is clicked; signing then sends the
        // verify token ("pt"), reports success and finishes the page.
        DidipayPageSDK.handleBiometricPay(app, new DDPSDKOpenBiometricViewParams("1"),
                (code, msg, data) -> biometric.add(String.valueOf(code)));
        activity.findViewById(R.id.didipay_biometric_open).performClick();
        PayServerRule.waitFor("signed", () -> !biometric.isEmpty());
        assertEquals("[DDPSDKCodeSuccess]", biometric.toString());
        assertTrue(rule.server.last("sign_biometric_pay").params.optString("token").startsWith("pt"));
        assertTrue(activity.isFinishing());
    }
}
