/*
 * Opens the mini-app that MainActivity launches and calls customShare through its bridge. A web
 * share completes at once with success, share_result "0" and channel "Wechat". Null params make
 * the call fail immediately through the same callback.
 */
package com.bralavan.shopkeeper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.dimina.container.DMMina;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The mini-program's customShare bridge call, in the mini-app the launcher opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    @Test
    public void webShareCompletesWithChannelAndNullParamsFailAtOnce() throws Exception {
        // The mini-app the launcher opens, with the modules the launcher registers.
        android.app.Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built from the intent MainActivity started, so the mini-app carries the modules the
        // launcher registers.
        DMMina mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().getMina();
        List<Object> results = new ArrayList<>();

        // invoke returns true when a module handles the call. The result JSON arrives as args[0],
        // and it is read right after the call, so the callback runs before invoke returns.
        assertTrue(mina.invoke("customShare",
                new JSONObject("{\"type\":\"web\",\"title\":\"t\",\"url\":\"https://a.example\"}"),
                args -> results.add(args[0])));
        JSONObject done = (JSONObject) results.get(0);
        assertTrue(done.getBoolean("success"));
        assertEquals("0", done.getJSONObject("data").getString("share_result"));
        assertEquals("Wechat", done.getJSONObject("data").getString("channel"));

        // Null params: the callback gets a failure result right away.
        mina.invoke("customShare", null, args -> results.add(args[0]));
        assertFalse(((JSONObject) results.get(1)).getBoolean("success"));
    }
}
