package com.bralavan.dimina.bridge.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.b_2;
import com.didi.dimina.container.secondparty.route.RouteConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniPaySubJSBridgeTest {
    private DMMina mina;
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void openContainer() {
        b_2.a_2 config = new b_2.a_2();
        config.a(RuntimeEnvironment.getApplication());
        config.a("YOUR_WECHAT_APP_ID");
        b_2.a(config);
        RouteConfig route = new RouteConfig.a_2().a("YOUR_APP_ID").a();
        mina = new DMMina(Robolectric.buildActivity(FragmentActivity.class).setup().get(), route);
    }

    private boolean call(String method, JSONObject data) {
        boolean found = mina.invoke(method, data, args -> results.add((JSONObject) args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void paymentAndPrePaymentAnswerUnpaidAndCloseSucceeds() throws Exception {
        assertTrue(call("requestPayment", new JSONObject("{\"outTradeId\":\"T1\",\"sign\":\"s\"}")));
        assertTrue(call("requestPrePayment", new JSONObject("{\"outTradeId\":\"P1\",\"appId\":\"wx1\"}")));
        assertTrue(call("closePayment", null));
        assertTrue(call("closePrePayment", null));
        assertEquals(4, results.size());
        assertFalse(results.get(0).getBoolean("success"));
        assertFalse(results.get(1).getBoolean("success"));
        assertTrue(results.get(2).getBoolean("success"));
        assertTrue(results.get(3).getBoolean("success"));
    }

    @Test
    public void missingDataFailsAtOnceAndDestroyedContainerStartsNothing() throws Exception {
        call("requestPayment", null);
        assertEquals(1, results.size());
        assertFalse(results.get(0).getBoolean("success"));
        UniPaySubJSBridge bridge = new UniPaySubJSBridge(mina);
        mina.destroy();
        bridge.requestPayment(new JSONObject("{\"outTradeId\":\"T2\"}"), args -> results.add((JSONObject) args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
