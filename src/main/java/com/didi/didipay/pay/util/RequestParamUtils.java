/*
 * Builds a request parameter map from a model object or an existing map. When a context is given,
 * it adds the calling Activity's local class name under r_context_name, and when the tag is
 * non-empty it reports the map as a tracking event named by that tag.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数工具类
 */

public class RequestParamUtils {

    /**
     *
     * 构造接口请求参数
     * @param tag 用于埋点上报
     */
    public static Map<String, Object> buildParams(Context context, AbsParams paramsModel, String tag) {
        Map<String, Object> map;
        if (paramsModel != null) {
            map = JsonUtils.toMap(paramsModel);
        } else {
            map = new HashMap<>();
        }
        if (context != null) {
            // Non-Activity contexts store an empty string here.
            map.put("r_context_name", DeviceUtils.getActivityName(context));
        }

        if (!TextUtils.isEmpty(tag)) {
            RavenTracker.trackEvent2(tag, map);
        }
        return map;
    }

    public static Map<String, Object> buildParams(Context context, Map<String, Object> params, String tag) {
        Map<String, Object> map;
        if (com.didi.sdk.util.a.a_2.a(params)) {
            map = new HashMap<>();
        } else {
            // The caller's own map is reused and changed in place, so it gains r_context_name; it
            // must therefore be mutable.
            map = params;
        }
        if (context != null) {
            map.put("r_context_name", DeviceUtils.getActivityName(context));
        }

        if (!TextUtils.isEmpty(tag)) {
            RavenTracker.trackEvent2(tag, map);
        }
        return map;
    }
}
