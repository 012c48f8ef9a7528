/*
 * Builds the header map used for risk checks. Each value comes from a device or app collector
 * call, and any null or empty value is replaced by the literal "unKnow". getRiskHeaders takes the
 * context from DidipayContextHolder, while buildRiskHeaders accepts any context and returns an
 * empty map for null. The city id is resolved through two static fields, bizParam and initService,
 * which hold the result of a successful service lookup and are consulted first on later calls. UTM
 * and channel headers are added only when the HTTP manager returns a non-null map.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IDidiPayInitService;
import com.didi.didipay.pay.net.DidipayHttpManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DidiPay 风控参数收集
 */
public class DidipayRiskUtil {
    /**
     * Set by a successful IDidiPayInitService lookup in getCityId and read before any new lookup
     * on later calls.
     */
    private static IDidiPayInitService initService;
    /**
     * Set by a successful IBizParam lookup in getCityId; it is the first source checked.
     */
    private static IBizParam bizParam;

    /**
     * 获取风控header信息
     * @return 风控header信息Map
     */
    public static Map<String, String> getRiskHeaders() {
        // May be null, in which case buildRiskHeaders returns an empty map.
        Context context = getContext();
        return buildRiskHeaders(context);
    }


    private static Context getContext() {
        return DidipayContextHolder.getContext();
    }

    private static Map<String, String> getUtmParams() {
        return DidipayHttpManager.getInstance().getUtmParams();
    }

    public static Map<String, String> buildRiskHeaders(Context context) {
        // ConcurrentHashMap throws on null keys and values, which is why every value below falls
        // back to "unKnow" instead of being passed through.
        Map<String, String> headerParams = new ConcurrentHashMap<>();
        if (context == null) {
            return headerParams;
        }
        // Every collector gets the application context, not the context passed in.
        Context appContext = context.getApplicationContext();

        //应用包名
        String packageName = com.didichuxing.security.safecollector.h.d(appContext);
        headerParams.put("x-app-name", TextUtils.isEmpty(packageName) ? "unKnow" : packageName);
        //oid
        String oid = com.didichuxing.omega.sdk.a_2.getOmegaId();
        headerParams.put("x-oid", TextUtils.isEmpty(oid) ? "unKnow" : oid);
        //手机品牌+手机型号
        String model = com.didichuxing.security.safecollector.h.j(appContext);
        headerParams.put("x-model", TextUtils.isEmpty(model) ? "unKnow" : model);
        //系统版本号
        String systemVersion = com.didichuxing.security.safecollector.h.i(appContext);
        headerParams.put("x-os-version", TextUtils.isEmpty(systemVersion) ? "unKnow" : systemVersion);
        //手机系统参数,iOS/android/harmony
        String systemType = com.didichuxing.security.safecollector.h.h(appContext);
        headerParams.put("x-os-type", TextUtils.isEmpty(systemType) ? "unKnow" : systemType);
        //应用版本号
        String appVersion = com.didichuxing.security.safecollector.h.f(appContext);
        headerParams.put("x-app-version", TextUtils.isEmpty(appVersion) ? "unKnow" : appVersion);
        //真实ip
        String realIp = com.didichuxing.security.safecollector.h.A(appContext);
        headerParams.put("x-real-ip", TextUtils.isEmpty(realIp) ? "unKnow" : realIp);
        //设备号(ddfp)
        String ddfp = DeviceUtils.getDeviceSign(appContext);
        headerParams.put("x-ddfp", TextUtils.isEmpty(ddfp) ? "unKnow" : ddfp);
        //设备号(oaid)
        String oaid = getOaid();
        headerParams.put("x-oaid", TextUtils.isEmpty(oaid) ? "unKnow" : oaid);
        //sdk版本号
        String didipayVersion = "0.6.0";
        headerParams.put("x-sdk-version", TextUtils.isEmpty(didipayVersion) ? "unKnow" : didipayVersion);
        //cityId
        String city_id = getCityId();
        headerParams.put("x-city-id", TextUtils.isEmpty(city_id) ? "unKnow" : city_id);
        // A null map skips all five UTM and channel headers, so they are absent rather than
        // "unKnow". A non-null map that lacks a key gives "unKnow" for that key.
        Map<String, String> utmParams = getUtmParams();
        if (utmParams != null) {
            //utm_source
            headerParams.put("x-utm-source", TextUtils.isEmpty(utmParams.get("utmSource")) ? "unKnow" : utmParams.get("utmSource"));
            //utm_medium
            headerParams.put("x-utm-medium", TextUtils.isEmpty(utmParams.get("utmMedium")) ? "unKnow" : utmParams.get("utmMedium"));
            //utm_campaign
            headerParams.put("x-utm-campaign", TextUtils.isEmpty(utmParams.get("utmCampaign")) ? "unKnow" : utmParams.get("utmCampaign"));
            //utm_content
            headerParams.put("x-utm-content", TextUtils.isEmpty(utmParams.get("utmContent")) ? "unKnow" : utmParams.get("utmContent"));
            //channelId
            headerParams.put("x-channel-id", TextUtils.isEmpty(utmParams.get("channelId")) ? "unKnow" : utmParams.get("channelId"));
        }

        return headerParams;
    }

    /**
     * Tries four sources in order and returns the first hit: the cached bizParam, the IBizParam of
     * the cached initService, a fresh IBizParam lookup, then a fresh IDidiPayInitService lookup.
     * The two cached sources count only with a non-empty city id. The fresh lookups return
     * whatever cityId() gives, even if it is empty, and store the service in the static field for
     * the next call.
     */
    private static String getCityId() {

        if (bizParam != null && !TextUtils.isEmpty(bizParam.cityId())) {
            return bizParam.cityId();
        }

        if (initService != null && initService.getBizParam() != null && !TextUtils.isEmpty(initService.getBizParam().cityId())) {
            return initService.getBizParam().cityId();
        }

        try {
            // 从配置中获得参数
            bizParam = (IBizParam) com.didichuxing.foundation.b.a_2.a(IBizParam.class).a();
            if (bizParam != null) {
                return bizParam.cityId();
            }
        } catch (Exception e) {
            com.didi.sdk.logging.n.a("DidiPayRiskUtil").e("getRiskParams", "ServiceLoader.load(IBizParam.class) exception, msg="
                    + e.getMessage());
        }

        try {
            // 从内部获得参数
            initService = (IDidiPayInitService) com.didichuxing.foundation.b.a_2.a(IDidiPayInitService.class).a();
            if (initService != null) {
                // Null when the service has no IBizParam; buildRiskHeaders then writes "unKnow".
                return initService.getBizParam() != null ? initService.getBizParam().cityId() : null;
            }
        } catch (Exception e) {
            com.didi.sdk.logging.n.a("DidiPayRiskUtil").e("getRiskParams", "ServiceLoader.load(IDidiPayInitService.class) exception, msg="
                    + e.getMessage());
        }

        // Every source failed or was unavailable; the header becomes "unKnow".
        return null;
    }

    /**
     * Any exception from the OAID call is printed and treated as no value, which the caller maps
     * to "unKnow".
     */
    private static String getOaid() {
        try {
            return com.didichuxing.omega.sdk.a_2.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
