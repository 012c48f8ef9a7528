/*
 * Static methods marked @JsMethod take JSON strings from script, parse them with one shared Gson
 * instance into Maps (or an Exception for errors) and pass them to MFETracker along with the page
 * id. trackEvent also starts from the prepay-id map given by OmegaUtils, merges the event props
 * into it and adds the current payment's extInfo.
 */
package com.didi.didipay.hummer.track;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.util.MapUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

@Component
public class DidiPayTrack {

    private static Gson gson = new Gson();

    @JsMethod
    public static void trackEvent(String eventId, String eventProps, String pageId) {
        HashMap<String,Object> prePayParam = OmegaUtils.getMapWithPrePayId();
        MapUtil.putAll(prePayParam, gson.fromJson(eventProps,Map.class));

        // ext_info comes from the running DidipayTask's pay params first, and from PayStore only
        // when the task or its params are null; when both are null the key is left out.
        if (DidipayTask.getInstance() != null && DidipayTask.getInstance().getPayParams() != null) {
            prePayParam.put("ext_info", UrlUtils.toJson(DidipayTask.getInstance().getPayParams().extInfo));
        } else if (PayStore.getInstance().getParams() != null) {
            prePayParam.put("ext_info", UrlUtils.toJson(PayStore.getInstance().getParams().extInfo));
        }

        MFETracker.trackEvent(pageId, eventId, prePayParam);
    }

    @JsMethod
    public static void trackRequest(String uri, String traceId, String requestParams, String response, long requestTime, long responseTime, int status, String pageId) {
        MFETracker.trackRequest(pageId, uri, traceId,
                (Map) gson.fromJson(requestParams, Map.class),
                (Map) gson.fromJson(response, Map.class),
                requestTime,
                responseTime,
                status);
    }

    @JsMethod
    public static void trackError(String eventId, String ex, String eventProps, String pageId) {
        MFETracker.trackError(pageId,
                eventId,
                gson.fromJson(ex, Exception.class),
                gson.fromJson(eventProps, Map.class));
    }
}
