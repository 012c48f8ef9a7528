package com.bralavan.shopkeeper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.route.RouteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** shell-12: the mini-program's customShare bridge call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    @Test
    public void webShareCompletesWithChannelAndNullParamsFailAtOnce() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DMMina mina = new DMMina(activity, new RouteConfig.a_2().a("app").a());
        ShopKeeperServiceModule module = new ShopKeeperServiceModule(mina);
        List<Object> results = new ArrayList<>();

        module.customShare(new JSONObject("{\"type\":\"web\",\"title\":\"t\",\"url\":\"https://a.example\"}"),
                args -> results.add(args[0]));
        JSONObject done = (JSONObject) results.get(0);
        assertTrue(done.getBoolean("success"));
        assertEquals("0", done.getJSONObject("data").getString("share_result"));
        assertEquals("Wechat", done.getJSONObject("data").getString("channel"));

        module.customShare(null, args -> results.add(args[0]));
        assertFalse(((JSONObject) results.get(1)).getBoolean("success"));
    }
}
