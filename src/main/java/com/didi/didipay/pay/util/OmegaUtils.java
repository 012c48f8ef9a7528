package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.constant.OmegaEvents;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking helpers of the pay SDK: common event attributes (prepay id, channel, ext info), the
 * utm info of the current params, and the channel-id check every SDK entry runs.
 */
public class OmegaUtils {

    private OmegaUtils() {
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    /** Biometric events carry the common attributes plus the channel of the given params. */
    public static void trackBiometricEvent(String eventId, HashMap<String, Object> attrs, AbsParams params) {
        HashMap<String, Object> all = getOmegaAttrs();
        all.put(OmegaEvents.CHANNEL_ID, getChannelId(params));
        if (attrs != null) {
            all.putAll(attrs);
        }
        trackEvent(eventId, all);
    }

    /** The prepay id of the running checkout ("" when none). */
    public static HashMap<String, Object> getMapWithPrePayId() {
        HashMap<String, Object> map = new HashMap<>();
        AbsParams params = PayStore.getInstance().getParams();
        String prepayId = params instanceof DDPSDKPayParams ? ((DDPSDKPayParams) params).prepay_id : null;
        map.put(OmegaEvents.PRE_PAY_ID, prepayId == null ? "" : prepayId);
        return map;
    }

    /** Common attributes: prepay id, channel id and display type of the current session. */
    public static HashMap<String, Object> getOmegaAttrs() {
        HashMap<String, Object> map = getMapWithPrePayId();
        AbsParams params = PayStore.getInstance().getParams();
        map.put(OmegaEvents.CHANNEL_ID, getChannelId(params));
        map.put("display_type", PayStore.getInstance().getDisplayType());
        if (params != null && params.extInfo != null) {
            map.put(OmegaEvents.EXT_INFO, UrlUtils.toJson(params.extInfo));
        }
        return map;
    }

    public static Map<String, Object> getOmegaAttrs(Map<String, String> extra) {
        HashMap<String, Object> map = getOmegaAttrs();
        if (extra != null) {
            map.putAll(extra);
        }
        return map;
    }

    /** utmSource/utmMedium/utmCampaign/channelId of the params (empty map without utm info). */
    public static Map<String, String> getUtmInfo(AbsParams params) {
        Map<String, String> map = new HashMap<>();
        DidipayUtmInfo utmInfo = params == null ? null : params.getUtmInfo();
        if (utmInfo == null) {
            return map;
        }
        putIfNotEmpty(map, "utmSource", utmInfo.getApp());
        putIfNotEmpty(map, "utmMedium", utmInfo.getScene());
        putIfNotEmpty(map, "utmCampaign", utmInfo.getChannel());
        putIfNotEmpty(map, "channelId", utmInfo.getChannelId());
        return map;
    }

    /** Channel id of the params' utm info, else of their extInfo, else "". */
    public static String getChannelId(AbsParams params) {
        if (params == null) {
            return "";
        }
        DidipayUtmInfo utmInfo = params.getUtmInfo();
        if (utmInfo != null && !TextUtils.isEmpty(utmInfo.getChannelId())) {
            return utmInfo.getChannelId();
        }
        if (params.extInfo != null && !TextUtils.isEmpty(params.extInfo.get("channelId"))) {
            return params.extInfo.get("channelId");
        }
        return "";
    }

    /** Reports an entry called without a channel id. */
    public static void checkChannelId(String activityName, AbsParams params) {
        if (TextUtils.isEmpty(getChannelId(params))) {
            reportChannelIdError(activityName, params == null ? "params null" : params.getClass().getSimpleName());
        }
    }

    /** Reports a checkstand page opened without a channel id in its extInfo or URL. */
    public static void checkChannelId(String activityName, Map<String, String> extInfo, String url) {
        boolean inExt = extInfo != null && !TextUtils.isEmpty(extInfo.get("channelId"));
        if (!inExt && !UrlQueryUtils.hasParam("channelId", url)) {
            reportChannelIdError(activityName, url);
        }
    }

    private static void reportChannelIdError(String activityName, String from) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("activity_name", activityName);
        attrs.put("from", from);
        trackEvent(OmegaEvents.TECH_FIN_PAY_CHANNEL_ID_ERROR, attrs);
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
