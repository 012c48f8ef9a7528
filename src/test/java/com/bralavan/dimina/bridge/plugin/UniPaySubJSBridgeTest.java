/*
 * Drives the payment bridge inside a Robolectric container started from the Intent the launcher
 * sends, and collects every callback's JSON result in one list. The first test sends payment and
 * pre-payment requests, then both close calls, through the container's invoke. Both requests must
 * answer unsuccessful and both closes successful. The second test checks that a request without
 * data fails at once, and that once the mini-app is destroyed a direct call on the bridge produces
 * no callback.
 */
package com.bralavan.dimina.bridge.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.dimina.container.DMMina;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniPaySubJSBridgeTest {
    private ShopKeeperDiminaActivity activity;
    private DMMina mina;
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void openContainerFromLauncher() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        // The launcher's creation starts the container activity, and that same Intent is replayed
        // so the container is built exactly as the launcher asked.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(ShopKeeperDiminaActivity.class, started).setup().get();
        mina = activity.getMina();
    }

    private boolean call(String method, JSONObject data) {
        // The main looper is drained right after, so callbacks posted to it are in results before
        // the caller asserts; found is invoke's return, which the first test requires to be true
        // for all four method names.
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
        // The container's own module: the page's calls no longer reach it once the mini-app is destroyed.
        UniPaySubJSBridge bridge = (UniPaySubJSBridge) mina.getModules().stream()
                .filter(m -> m instanceof UniPaySubJSBridge).findFirst().get();
        mina.destroy();
        // This calls the captured bridge directly instead of going through invoke; results staying
        // at size 1 after the looper drains shows that no callback fired after destroy.
        bridge.requestPayment(new JSONObject("{\"outTradeId\":\"T2\"}"), args -> results.add((JSONObject) args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
