/*
 * Starts a PayServerStandIn per test on loopback and points the "foundation.rpc.redirect" system
 * property at it; after each test it clears the property and closes the server. The server's
 * isPaid reads the paid set, so tests add a prepay id to make polls report paid. order builds the
 * default order JSON, signFingerprintPay prepares the device and the server by posting to the
 * server directly, and waitFor advances the Robolectric main looper in small steps while requests
 * finish on other threads.
 */
package com.didi.didipay.pay;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.didi.didipay.standin.PayServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the pay server stand-in on 127.0.0.1, the RPC redirect pointed at it, and a wait
 * that runs the main looper until a condition holds. Orders in paid are reported paid.
 */
public class PayServerRule extends ExternalResource {

    /**
     * Read on each isPaid call, so adding an id mid-test changes the next answer.
     */
    public final Set<String> paid = new HashSet<>();
    /**
     * Public and not final so a test can swap in another server; after() closes whichever one is
     * current.
     */
    public PayServerStandIn server;

    @Override
    protected void before() throws Throwable {
        server = new PayServerStandIn() {
            @Override
            protected boolean isPaid(String prepayId) {
                return paid.contains(prepayId);
            }
        };
        // The app's requests reach this server through this property, so it is set before any test
        // code runs.
        System.setProperty("foundation.rpc.redirect", server.url());
    }

    @Override
    protected void after() {
        // Cleared so a later test cannot reach a closed server's URL.
        System.clearProperty("foundation.rpc.redirect");
        server.close();
    }

    /** An order paid with one signed card "c1", no password unless needPassword. */
    public static JSONObject order(boolean needPassword) throws Exception {
        // Values are the strings "1"/"0"; both cards are displayed with detail_type "4" and c1 is
        // selected, and the single discount u0 ("None") is what the coupon row shows.
        return new JSONObject()
                .put("need_password", needPassword ? "1" : "0")
                .put("bank_card_list", new JSONArray()
                        .put(new JSONObject().put("card_id", "c1").put("card_name", "Bank 1").put("selected", "1")
                                .put("display", "1").put("detail_type", "4"))
                        .put(new JSONObject().put("card_id", "c2").put("card_name", "Bank 2").put("selected", "0")
                                .put("display", "1").put("detail_type", "4")))
                .put("discount", new JSONObject().put("unique_id", "u0").put("name", "None").put("selected", "0"))
                .put("all_discounts", new JSONArray().put(new JSONObject().put("unique_id", "u1").put("name", "Off 1").put("selected", "0")))
                .put("extra_info", new JSONObject().put("pay_type_detail", "ptd").put("pay_info", "12.50")
                        .put("forget_pwd_url", "https://pay.example/h5views/forget_password.html")
                        .put("bindCardInfo", new JSONObject().put("bind_card_url", "https://b.example/bind")));
    }

    /**
     * The user's earlier visit: a fingerprint enrolled on the device and fingerprint pay signed
     * with the pay password "123456". Answers the device's fingerprint manager.
     */
    public ShadowFingerprintManager signFingerprintPay() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Hardware detected plus one enrolled fingerprint lets the app offer fingerprint pay.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        server.setPayPassword("123456");
        // Verifying the password yields the token that signing needs; errno 0 means fingerprint
        // pay is signed.
        String token = post("/pay/password/verify", "pay_password=123456").getJSONObject("data").getString("token");
        assertEquals(0, post("/authenticate/sign_biometric_pay", "token=" + token).getInt("errno"));
        return fingerprints;
    }

    /**
     * Form POST straight to the server, bypassing the app; the "\A" delimiter makes next() return
     * the whole body, parsed as JSON.
     */
    private JSONObject post(String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second deadline measured by wall clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advancing the looper by 20 ms runs posted UI work and timers; the short sleep gives
            // server and network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs anything posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
