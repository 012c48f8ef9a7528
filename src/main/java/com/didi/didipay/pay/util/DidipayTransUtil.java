package com.didi.didipay.pay.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns JSON from pages and servers into the String maps handed to SDK callbacks.
 */
public class DidipayTransUtil {

    private DidipayTransUtil() {
    }

    /** Each key of the object with its value as text (an empty map for null). */
    public static Map<String, String> getExtInfo(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return map;
    }

    /** The same for a JSON object text, or a JSON array text of objects whose keys are merged. */
    public static Map<String, String> getExtInfo(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            String text = json.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    map.putAll(getExtInfo(array.optJSONObject(i)));
                }
            } else {
                map.putAll(getExtInfo(new JSONObject(text)));
            }
        } catch (Exception e) {
            Logger.error("DidipayTransUtil", "getExtInfo: " + e.getMessage());
        }
        return map;
    }

    /** The object as query pairs, each led by '&' ("" for null or empty). */
    public static String getQueryParam(JSONObject json) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : getExtInfo(json).entrySet()) {
            builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
