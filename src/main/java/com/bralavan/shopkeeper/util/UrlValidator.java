/*
 * Checks a URL with a regular expression: http or https, a host of at least two dot-separated
 * parts, and an optional tail that must not end with characters such as '.', ',' or ':'.
 */
package com.bralavan.shopkeeper.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验url
 */
public class UrlValidator {
    /**
     * @param url 校验url合法性
     * @return true 合法 、false不合法
     */
    public static boolean isValidUrl(String url) {
        // The pattern is compiled on each call. Host a.b passes, host a alone fails for lack of a
        // dot, and a.b/c. fails on the final dot. A null url throws from matcher.
        Pattern p = Pattern
                .compile("^https?://[A-Za-z0-9_\\-]+(\\.[A-Za-z0-9_\\-]+)+([A-Za-z0-9_\\-.,@?^=%&:/~+#()!$]*[A-Za-z0-9_\\-?^=%&/~+#()!$])?$");
        Matcher m = p.matcher(url);
        return m.find();
    }
}
