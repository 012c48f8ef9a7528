/*
 * Converts between objects and JSON with a new Gson instance on each call. It also maps a package
 * name to the numeric source string used as the payment app source.
 */
package com.didi.didipay.pay.util;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    public static <T> T fromJson2(JSONObject o, Class<T> classOfT) {
        // A null JSONObject throws NullPointerException here, before Gson is called.
        return new Gson().fromJson(o.toString(), classOfT);
    }

    public static Map toMap(Object o) {
        Gson gson = new Gson();
        // The object is serialized and then parsed back as a plain Map, so Gson reads numbers as
        // Double. For example, an int field 2 comes back as 2.0.
        Map map = gson.fromJson(gson.toJson(o), Map.class);
        return map;
    }

    /**
     * 来源： 1:乘客 2: 司机 3：金融 99：其他
     */
    public static String getSourceByPackage(String packageName) {
        String source;
        // Switching on a null String throws NullPointerException, so callers must pass a non-null
        // name; any unknown name yields "99".
        switch (packageName) {
            case "com.sdu.didi.psnger":
                source = "1";
                break;

            case "com.sdu.didi.gsui":
                source = "2";
                break;

            case "com.garmetro.finance":
                source = "3";
                break;
            default:
                source = "99";
        }
        return source;
    }

}
