/*
 * Checks whether a URL carries a query parameter, looking first in the normal query and then in a
 * query held inside the fragment.
 */
package com.didi.didipay.pay.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query-string checks on URLs (the fragment part of hash-routed pages included).
 */
public class UrlQueryUtils {

    private UrlQueryUtils() {
    }

    public static boolean hasParam(String name, String url) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical() && uri.getQueryParameter(name) != null) {
            return true;
        }
        String fragment = uri.getFragment();
        int q = fragment == null ? -1 : fragment.indexOf('?');
        return q >= 0 && Uri.parse("x://x/" + fragment.substring(q)).getQueryParameter(name) != null;
    }
}
