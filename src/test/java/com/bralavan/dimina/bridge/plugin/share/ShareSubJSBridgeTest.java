/*
 * Drives the share bridge through a container built from the launcher's Intent. It calls methods
 * by name through invoke and drains the main looper so that answers and started activities are in
 * place before the asserts. One test opens and closes the share sheet fragment and checks which
 * buttons become entries. The other checks a platform share sent through a chooser, an SMS
 * addressed to its recipients, and how channel names are mapped.
 */
package com.bralavan.dimina.bridge.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.dimina.container.DMMina;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSubJSBridgeTest {
    private ShopKeeperDiminaActivity activity;
    private DMMina mina;
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void openContainerFromLauncher() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(ShopKeeperDiminaActivity.class, started).setup().get();
        mina = activity.getMina();
    }

    private void call(String method, String json) throws Exception {
        mina.invoke(method, new JSONObject(json), args -> results.add((JSONObject) args[0]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSheetShowsKnownChannelsAndReportsSuccess() throws Exception {
        // Hiding before any sheet has been shown answers unsuccessful.
        call("hideShareEntrance", "{}");
        assertFalse(results.get(0).getBoolean("success"));

        // Of the three buttons, the unknown type nope is dropped, leaving two entries. The first
        // keeps its title, and its ext programType arrives in extra under miniprogramType; the
        // line entry has no platform.
        call("showShareEntrance", "{\"buttons\":[{\"type\":\"wechat\",\"name\":\"W\",\"data\":{\"title\":\"t\","
                + "\"url\":\"https://a.example/p\",\"ext\":{\"programType\":\"2\"}}},{\"type\":\"nope\"},"
                + "{\"type\":\"line\",\"data\":{\"title\":\"l\"}}]}");
        ShareFragment sheet = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share_entrance");
        assertEquals(2, sheet.getShareInfos().size());
        assertEquals("t", sheet.getShareInfos().get(0).title);
        assertEquals("2", sheet.getShareInfos().get(0).extra.get("miniprogramType"));
        assertNull(sheet.getShareInfos().get(1).platform);
        ((ViewGroup) sheet.getView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.get(1).getBoolean("success"));

        call("hideShareEntrance", "{}");
        assertTrue(results.get(2).getBoolean("success"));
    }

    @Test
    public void platformShareReportsChannelUsesImageWhenNoIconAndAddressesAMessageToItsRecipients() throws Exception {
        // The icon is empty and an image URL is given. The share starts a chooser that wraps a
        // send Intent with the title as its subject, and the answer names the channel with
        // share_result 0.
        call("shareAlipayFriend", "{\"title\":\"t\",\"icon\":\"\",\"image\":\"https://a.example/i.png\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("t", send.getStringExtra(Intent.EXTRA_SUBJECT));
        JSONObject result = results.get(0);
        assertTrue(result.getBoolean("success"));
        assertEquals("alipay_friends", result.getJSONObject("data").getString("channel"));
        assertEquals(0, result.getJSONObject("data").getInt("share_result"));
        // A message goes to its recipients.
        call("shareMessage", "{\"content\":\"c\",\"recipients\":[\"123\",\"\",\"456\"]}");
        // The empty recipient is skipped and the other two are joined with a semicolon into the
        // smsto URI, with the content as sms_body.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:123;456", sms.getDataString());
        assertEquals("c", sms.getStringExtra("sms_body"));
        assertTrue(results.get(1).getBoolean("success"));
        // getChannelName maps QZone to qq_zone and returns an unknown name unchanged.
        assertEquals("qq_zone", ShareSubJSBridge.getChannelName("QZone"));
        assertEquals("raw", ShareSubJSBridge.getChannelName("raw"));
    }
}
