package com.didi.didipay.pay.util;

import java.util.Map;

/**
 * Name used by the script-engine tracker for {@link MapUtils#putAll}.
 */
public class MapUtil {

    private MapUtil() {
    }

    public static void putAll(Map dst, Map src) {
        MapUtils.putAll(dst, src);
    }
}
