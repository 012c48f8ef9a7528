// Stand-in for the mini-program container SDK: JSON helpers.
package com.didi.dimina.container.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    public static void put(JSONObject object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static JSONObject toJsonObject(Map<String, String> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                put(object, entry.getKey(), entry.getValue());
            }
        }
        return object;
    }

    /** Keeps the first value of each key. */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> map) {
        Map<String, String> out = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    out.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return out;
    }

    /** The object in text, or null when it can't be parsed. */
    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The array in text, or null when it can't be parsed. */
    public static JSONArray parseArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
