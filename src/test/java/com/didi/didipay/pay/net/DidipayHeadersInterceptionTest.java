/*
 * Checks that a request made through the verify HTTP manager carries the authorization,
 * SDK-version, app-name and app-version headers. The context holder and the manager are set up
 * first. Then getPasswordCtrlInfo is fired with a callback that sets a flag on either outcome, so
 * the test waits for the call to finish whether the server answers well or badly. Only after that
 * does it read the last request recorded at the password-ctrl path.
 */
package com.didi.didipay.pay.net;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.PayServerRule;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.standin.PayServerStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Auth and risk headers on every pay-server call. */
@RunWith(RobolectricTestRunner.class)
public class DidipayHeadersInterceptionTest {

    /**
     * The rule supplies the server whose recorded requests are read back through rule.server.
     */
    @Rule
    public PayServerRule rule = new PayServerRule();

    @Test
    public void verifyCallsCarryAuthorizationAndRiskHeaders() {
        DidipayContextHolder.init(RuntimeEnvironment.getApplication());
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = "v";
        // The manager is a shared instance, initialised with the page params that carry the token
        // set just above.
        DidipayVerifyHttpManager.getInstance().init(RuntimeEnvironment.getApplication(), params);
        AtomicBoolean done = new AtomicBoolean();
        DidipayVerifyHttpManager.getInstance().getPasswordCtrlInfo(new DidipayVerifyHttpManager.VerifyCallback() {
            public void onSuccess(com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse response) {
                done.set(true);
            }

            public void onFailure(int errNo, String errMsg) {
                done.set(true);
            }
        });
        // Waits, under the label "ctrl", until either callback has set the flag, so the request
        // has been sent before it is looked up.
        PayServerRule.waitFor("ctrl", done::get);
        PayServerStandIn.Request request = rule.server.last("pay/password/ctrl");
        // Only checks that authorization is non-empty; its value is not pinned.
        assertFalse(request.headers.get("authorization").isEmpty());
        assertEquals("0.6.0", request.headers.get("x-sdk-version"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.headers.get("x-app-name"));
        assertEquals("1.0", request.headers.get("x-app-version"));
    }
}
