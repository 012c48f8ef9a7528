/*
 * Calls the MFENetwork bridge's get, post and postJson methods against a local TestServer. It
 * checks both the raw requests the server recorded and the callback each call answers. The call
 * helper appends a success callback and a failure callback after the request arguments; each
 * stores its first parameter into the one-slot arrays ok and err, which the tests poll with
 * TestServer.await. Malformed requests must answer neither callback and instead log to PayLog and
 * record an MFE_HUMMER_EVENT_ERROR event in OmegaSDK.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.a_2;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.valrelin.ScriptPage;
import com.valrelin.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MFENetworkComponentTest {
    private a_2 page;
    /**
     * One-element arrays so the lambdas in call can write to them; they start empty in each test
     * because JUnit builds a new instance for every test method.
     */
    private final String[] ok = new String[1];
    private final String[] err = new String[1];

    @Before
    public void setUp() throws Exception {
        page = ScriptPage.open();
        page.invoke("MFENetwork", 1, "constructor");
    }

    private Object call(String method, Object... args) {
        Object[] all = new Object[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        // Both callbacks cast the first parameter to String: the success one receives the response
        // body, the failure one a JSON text whose "a" and "b" fields the first test reads.
        all[args.length] = (com.didi.hummer.core.engine.a_2) p -> ok[0] = (String) p[0];
        all[args.length + 1] = (com.didi.hummer.core.engine.a_2) p -> err[0] = (String) p[0];
        return page.invoke("MFENetwork", 1, method, all);
    }

    @Test
    public void scriptRequestsAnswerTheirCallbacks() throws Exception {
        try (TestServer server = new TestServer().answer(200, "{\"ok\":1}")) {
            String request = "{\"baseURL\":\"" + server.url() + "\",\"path\":\"/p\",\"tag\":\"didipay\",\"body\":{\"q\":1}}";
            call("get", request);
            TestServer.await(() -> ok[0] != null);
            assertEquals("{\"ok\":1}", ok[0]);
            // The body's q:1 is sent as q=1.0. A GET carries no content type, which is recorded as
            // null, and has an empty body.
            assertEquals("GET /p?q=1.0 null ", server.requests.get(0));

            call("post", request);
            TestServer.await(() -> server.requests.size() > 1);
            // The same body goes out as a form field on post, again as q=1.0.
            assertEquals("POST /p application/x-www-form-urlencoded q=1.0", server.requests.get(1));

            // From here the server answers 500, so postJson must reach the error callback with
            // code "-2" and the fixed failure message.
            server.answer(500, "{}");
            call("postJson", request);
            TestServer.await(() -> err[0] != null);
            JSONObject failure = new JSONObject(err[0]);
            assertEquals("-2", failure.getString("a"));
            assertEquals("网络请求失败", failure.getString("b"));
            assertEquals("POST /p application/json {\"q\":1.0}", server.requests.get(2));
        }
    }

    @Test
    public void invalidRequestsAreLoggedWithoutAnswer() throws Exception {
        ShadowLog.clear();
        // A null request and one whose path is a number rather than a string; together they must
        // produce the two log messages checked below.
        call("get", (Object) null);
        call("get", "{\"baseURL\":\"http://localhost\",\"path\":5}");
        // The condition is never met, so there is no early exit; the null checks after it show
        // that neither callback fired.
        TestServer.await(() -> false);
        assertNull(ok[0]);
        assertNull(err[0]);
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("convert failed, request no valid.")));
        assertTrue(ShadowLog.getLogsForTag("PayLog").stream().anyMatch(l -> l.msg.contains("convert error.")));
        assertTrue(OmegaSDK.trackedEvents().stream().anyMatch(e -> "MFE_HUMMER_EVENT_ERROR".equals(e.id)));
    }
}
