package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;

import java.util.Map;

/**
 * URLs of the pay servers and pages.
 */
public class PayUrlUtils {

    private PayUrlUtils() {
    }

    /** A page URL with the utm info of the running flow appended as query. */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        AbsParams params = PayStore.getInstance().getParams();
        Map<String, String> utm = OmegaUtils.getUtmInfo(params);
        for (String key : utm.keySet().toArray(new String[0])) {
            if (UrlQueryUtils.hasParam(key, url)) {
                utm.remove(key);
            }
        }
        return UrlUtils.appendQuery(url, utm);
    }

    /** base and path joined by exactly one '/'. */
    public static String buildUrl(String base, String path) {
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }
}
