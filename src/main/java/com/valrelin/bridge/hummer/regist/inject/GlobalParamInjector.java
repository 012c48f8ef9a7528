/*
 * Publishes a parameter map as a named variable through the context's n() member. The data is
 * first logged as JSON through MFELogger. Invalid input is logged and tracked instead of throwing.
 */
package com.valrelin.bridge.hummer.regist.inject;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 注入全局参数
 */
public class GlobalParamInjector {

    public static void injectGlobalParam(com.didi.hummer.context.a_2 hmJSContext, String variable, Map<String, Object> data) {


        // A null context, a null result from its n() member, or null data ends the call after an
        // info log and a tracker event with an empty category; no variable is set.
        if(hmJSContext == null || hmJSContext.n() == null || data == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent("hummer_pay", params);

            MFETracker.trackEvent("", "hummer_pay", params);

            return;
        }

        // The map is serialised before the channel id copy below, so the logged JSON never
        // contains trafficSourceChannelId.
        String dataJson = new Gson().toJson(data);

        HashMap<String, Object> params = new HashMap<>();

        params.put("injectGlobalParam", "inject data, set __UP_PDATA = " + dataJson);

        MFELogger.infoEvent("hummer_pay", params);

        //适配下Channel_id
        if( data.containsKey("didipayChannelId")){
            // Changes the caller's map in place: a non-empty String channel id is also stored under
            // trafficSourceChannelId.
            Object channelId = data.get("didipayChannelId");
            if(channelId instanceof String && !TextUtils.isEmpty((String) channelId)){
                data.put("trafficSourceChannelId", data.get("didipayChannelId"));
            }
        }

        // 将参数设置为JS变量
        hmJSContext.n().set(variable, data);

    }

}
