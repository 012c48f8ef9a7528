/*
 * Wraps the tracking SDK under one fixed aid. initRaven initializes the SDK once. When the stored
 * config is empty, or its phone value differs from the current one, initRaven pushes the risk
 * headers as attributes and rewrites the config. It then rewrites the config again three seconds
 * later on the main thread. The remaining methods send events and request errors under the same
 * aid.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RavenTracker {
    private static final String RAVEN_AID = "YOUR_RAVEN_AID";
    /**
     * Shared instance that serializes request params and responses in trackRequestError.
     */
    private static final Gson gson = new Gson();

    public static void initRaven(Context context) {
        if (!RavenSdk.isInit()) {
            Log.i("RAVEN", "raven init");
            RavenSdk.init(context);
        }

        // Attributes and config are pushed only on a first run or after the phone value changes;
        // repeat calls for the same user do nothing beyond the init check.
        if (RavenTracker.isParamChanged()) {
            Map<String, String> headers = DidipayRiskUtil.getRiskHeaders();
            // Copied into an Object-valued map; the x-sdk-version put overwrites the header of the
            // same name with the same literal.
            Map<String, Object> attrs = new HashMap<>(headers);
            attrs.put("x-sdk-version", TextUtils.isEmpty("0.6.0") ? "unKnow" : "0.6.0");
            RavenSdk.getInstance().setAttrs(RAVEN_AID, attrs);
            updateRavenConfig(context);
            // Second config write after 3000 ms on the main looper; the phone and oid are read
            // again at that time.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                refreshRavenConfig(context);
            }, 3000);
        }
    }

    private static void refreshRavenConfig(Context context) {
        updateRavenConfig(context);
    }

    private static void updateRavenConfig(Context context) {
        // ensureInit runs before the phone value is read, the same step isParamChanged takes.
        DidipayContextHolder.ensureInit();

        Map<String, String> didiPayConfig = new HashMap<>();
        didiPayConfig.put("aid", RAVEN_AID);
        //phone
        didiPayConfig.put("p", TextUtils.isEmpty(DeviceUtils.getUserPhone())?"unKnow":DeviceUtils.getUserPhone());
        //OID
        didiPayConfig.put("oid", com.didichuxing.omega.sdk.a_2.getOmegaId());
        RavenSdk.getInstance().setConfig(RAVEN_AID, didiPayConfig);
    }

    /**
     * 参数是否发生变化
     */
    private static boolean isParamChanged() {
        Map<String, Object> config = RavenSdk.getInstance().getConfig(RAVEN_AID);
        if (com.didi.sdk.util.a.a_2.a(config)) {
            return true;
        }
        // String.valueOf turns a missing "p" entry into "null", which differs from "unKnow" and
        // from a real phone, so that also counts as a change.
        String phoneOld = String.valueOf(config.get("p"));
        DidipayContextHolder.ensureInit();
        String phoneNow = TextUtils.isEmpty(DeviceUtils.getUserPhone())?"unKnow":DeviceUtils.getUserPhone();

        // Compares with the normalized current value, so an empty phone stored earlier as "unKnow"
        // counts as unchanged.
        if (!TextUtils.equals(phoneOld, phoneNow)) {
            return true;
        }
        return false;
    }

    public static void trackEvent2(String event, Map<String, Object> attrs) {
        RavenSdk.getInstance().trackEvent(RAVEN_AID, event, attrs);
    }

    /**
     * Same as trackEvent2, with null attributes.
     */
    public static void trackEvent3(String event) {
        RavenSdk.getInstance().trackEvent(RAVEN_AID, event, null);
    }

    /**
     * 网络错误上报
     */
    public static void trackRequestError(String url, Map<String, Object> params, int code, Object response) {
        //构造error参数
        Map<String, Object> attrs = new HashMap();
        attrs.put("r_url", url);
        attrs.put("r_http_code", code);
        attrs.put("r_type", "requestError");
        // Params and response are serialized with Gson, so a null response becomes "null";
        // r_trace_id is always sent empty.
        attrs.put("r_params", gson.toJson(params));
        attrs.put("r_trace_id", "");
        attrs.put("r_response", gson.toJson(response));

        // The url is passed twice: once alone, and once with " requestError" appended.
        RavenSdk.getInstance().trackError(RAVEN_AID, url, url + " requestError", attrs);
    }
}
