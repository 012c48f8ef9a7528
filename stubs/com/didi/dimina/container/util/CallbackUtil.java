// Stand-in for the mini-program container SDK: answers a JS callback with the container's result object
// {"success":true,"data":...} or {"success":false,"errMsg":...}. A null callback is ignored.
package com.didi.dimina.container.util;

import com.didi.dimina.container.bridge.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class CallbackUtil {

    public static void invokeSuccess(c_2 callback) {
        invokeSuccess((Object) null, callback);
    }

    public static void invokeSuccess(Object data, c_2 callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("success", true);
            if (data instanceof Map) {
                result.put("data", new JSONObject((Map<?, ?>) data));
            } else if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        callback.onCallBack(result);
    }

    public static void invokeFail(String msg, c_2 callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("success", false);
            result.put("errMsg", msg);
        } catch (JSONException ignored) {
        }
        callback.onCallBack(result);
    }
}
