/*
 * String helpers for URLs and pay-page detection. appendParam and appendQuery add encoded query
 * pairs, choosing '?' or '&' from what the URL already holds. putParam and toJson handle small
 * parameter maps, and isPayPage and isCheckstandPayPage test a URL for fixed page addresses and
 * hash-route fragments.
 */
package com.didi.didipay.pay.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static String appendParam(String url, final String key, final String value) {
        // An empty url gives ""; an empty key returns the url trimmed and otherwise unchanged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return url.trim();
        }
        Map<String, String> params = new HashMap<>();
        params.put(key, value);

        return appendQuery(url, params);
    }

    public static String toJson(Map params) {
        Gson gson = new Gson();
        // A null map serializes as "{}".
        return gson.toJson(params == null ? new HashMap<String, String>() : params);
    }

    /**
     * Keys and values go out URL-encoded, in the map's iteration order, joined by '&'. Examples:
     * "a" → "a?k=v", "a?" → "a?k=v", "a?x=1&" → "a?x=1&k=v".
     */
    public static String appendQuery(String url, Map<String, String> queryParams) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (com.didi.sdk.util.a.a_2.a(queryParams)) {
            return url.trim();
        }
        StringBuffer sb = new StringBuffer("");
        for (String key : queryParams.keySet()) {
            String value = queryParams.get(key);
            // A null or empty value is written as an empty string, so {k: null} gives "k=".
            value = TextUtils.isEmpty(value) ? "" : value;
            sb.append(Uri.encode(key));
            sb.append("=");
            sb.append(Uri.encode(value));
            sb.append("&");
        }

        // Drops the '&' left after the last pair.
        sb.deleteCharAt(sb.length() - 1);

        url = url.trim();
        int length = url.length();
        // pos is found before a trailing '&' is cut; the --length test then asks whether '?' was
        // the final character. With "a&" there is no '?', the '&' is cut, and the result is
        // "a?k=v".
        int pos = url.indexOf("?");
        if (url.endsWith("&")) {
            url = url.substring(0, length - 1);
        }
        return pos > -1 ? (--length == pos ? (url + sb.toString()) : (url + "&" + sb.toString())) : url + "?" + sb.toString();
    }

    /**
     * Changes and returns the given map, or a new HashMap when it is null; callers must use the
     * return value.
     */
    public static Map<String, String> putParam(Map<String, String> map, final String key, final String value) {
        Map<String, String> params = map;
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return params;
    }

    /**
     * 判断url是否为支付相关页面
     */
    public static boolean isPayPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // True when the fixed forget-password address appears anywhere in the string.
        if (url.contains("https://pay.example/h5views/forget_password.html")) {
            return true;
        }

        // Six hash routes, accepted in "#/route" or "#route" form; contains also matches longer
        // routes, such as "#/passwordReset".
        boolean isPaySPA=url.contains("#/password")||url.contains("#/agreementPay")||url.contains("#/addBankCard")||url.contains("#/verifyPayPwd")||url.contains("#/cardManage")||url.contains("#/wallet/balance");
        boolean isPaySPAWithoutSlash=url.contains("#password")||url.contains("#agreementPay")||url.contains("#addBankCard")||url.contains("#verifyPayPwd")||url.contains("#cardManage")||url.contains("#wallet/balance");
        if(isPaySPA || isPaySPAWithoutSlash){
            return true;
        }

        return false;
    }

    /**
     * 判断url是否为收银台内的支付页面
     */
    public static boolean isCheckstandPayPage(String url) {
        // Requires a non-null url, because startsWith is called on it directly; only urls
        // beginning with the checkstand address can pass.
        if (!url.startsWith("https://checkstand.example/checkstand/index.html")) {
            return false;
        }

        // Same six routes, in either form, as isPayPage.
        boolean isPaySPA=url.contains("#/password")||url.contains("#/agreementPay")||url.contains("#/addBankCard")||url.contains("#/verifyPayPwd")||url.contains("#/cardManage")||url.contains("#/wallet/balance");
        boolean isPaySPAWithoutSlash=url.contains("#password")||url.contains("#agreementPay")||url.contains("#addBankCard")||url.contains("#verifyPayPwd")||url.contains("#cardManage")||url.contains("#wallet/balance");

        if(isPaySPA || isPaySPAWithoutSlash){
            return true;
        }

        return false;
    }
}
