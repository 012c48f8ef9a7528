/*
 * Runs DidipayFaceSDK face verification against the PayServerRule server and a DiFaceSDK whose
 * next scan result the test can set. IFaceCallback2 calls are recorded as strings in events. A
 * passed scan reports success plus a result map whose session id matches the one sent to the
 * notify endpoint. A failed scan or a null context reports fail with a code and a message. The
 * scan runs asynchronously, so tests wait on events before they assert.
 */
package com.didi.didipay;

import android.app.Application;

import com.didi.didipay.pay.PayServerRule;
import com.didi.didipay.pay.util.PayStore;
import com.didichuxing.diface.DiFaceSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Face verification entry. */
@RunWith(RobolectricTestRunner.class)
public class DidipayFaceSDKTest {

    @Rule
    public PayServerRule rule = new PayServerRule();

    private final List<String> events = new ArrayList<>();

    private final DidipayFaceSDK.IFaceCallback2 callback = new DidipayFaceSDK.IFaceCallback2() {
        public void onSuccessWithResult(Map<String, String> resultMap) {
            events.add("result " + resultMap.get("session_id"));
        }

        public void onSuccess() {
            events.add("success");
        }

        public void onFail(int code, String msg) {
            events.add("fail " + code + " " + msg);
        }
    };

    @Test
    public void passedScanIsNotifiedAndReportsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        DidipayFaceSDK.startFaceAuth(app, null, callback);
        // Two events are needed because success and the result map arrive as separate calls; their
        // relative order is not asserted.
        PayServerRule.waitFor("face result", () -> events.size() >= 2);
        // The session id in the last notify request must be the one the callback's result map
        // carries.
        String session = rule.server.last("auth/result/notify").params.optString("session_id");
        assertEquals("26", rule.server.last("authenticate/apply").params.optString("usage_scene"));
        assertEquals("1", rule.server.last("auth/result/notify").params.optString("auth_type"));
        assertTrue(events.toString(), events.contains("success") && events.contains("result " + session));
    }

    @Test
    public void failedScanAndMissingContextFail() {
        // The next scan is set to fail with code 7; it is reset to 0 afterwards so later tests see
        // a passing scan.
        DiFaceSDK.setNextResult(7, "no face");
        DidipayFaceSDK.startFaceAuth(RuntimeEnvironment.getApplication(), null, callback);
        PayServerRule.waitFor("face failure", () -> !events.isEmpty());
        DiFaceSDK.setNextResult(0, "ok");
        assertEquals("fail 7 no face", events.get(0));
        // With a null context the failure comes back at once with code 1, so no wait is needed
        // before reading it.
        DidipayFaceSDK.startFaceAuth(null, null, callback);
        assertEquals("fail 1 context不可为null", events.get(1));
    }

    @Test
    public void appSourceFallsBackToThePackageMap() {
        // With no app source set beforehand, the value is taken from the package map, which yields
        // "99" for the test application.
        DidipayFaceSDK.initFaceAuthAppSource(RuntimeEnvironment.getApplication());
        assertEquals("99", PayStore.getInstance().getAppSource());
    }
}
