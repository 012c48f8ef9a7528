/*
 * On every call, builds a JSON string that describes one push connection entry and returns it as
 * the config source through getConfigJson.
 */
package com.didi.sdk.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class PushConfigProvider implements PushConfigSource {
    @Override
    public String getConfigJson() {
        return buildConfig();
    }

    /**
     * Wraps the item in an array under key "l". If the item cannot be built, the array stays
     * empty. A JSONException here yields an empty string.
     */
    private static String buildConfig() {
        try {
            JSONArray items = new JSONArray();
            JSONObject pushItem = buildPushItem();
            if (pushItem != null) {
                items.put(pushItem);
            }
            JSONObject result = new JSONObject();
            result.put("l", items);
            return result.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns null instead of throwing when any put fails, which lets buildConfig leave the entry
     * out.
     */
    private static JSONObject buildPushItem() {
        try {
            JSONObject item = new JSONObject();
            item.put("name", "push_new");
            item.put("type", PushItem.LoadType.LOAD_FROM_NAME);
            item.put("ver", "2");
            item.put("supportJni2", true);
            item.put("priority", 2);
            item.put("tls", true);
            item.put("port", 25443);
            item.put("writeBufCheckRepeat", 5);
            item.put("writeTimeout", 10);
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

}
