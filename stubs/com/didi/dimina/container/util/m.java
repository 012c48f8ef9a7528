// Stand-in for the mini-program container SDK: obfuscated twin of JsonUtils.
package com.didi.dimina.container.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class m extends JsonUtils {
    public static void a(JSONObject object, String key, Object value) {
        put(object, key, value);
    }

    public static JSONObject a(String text) {
        return parseObject(text);
    }

    public static JSONArray b(String text) {
        return parseArray(text);
    }
}
