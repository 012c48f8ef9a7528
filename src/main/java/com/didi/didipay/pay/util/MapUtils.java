package com.didi.didipay.pay.util;

import java.util.Map;

/**
 * Null-safe map merging.
 */
public class MapUtils {

    private MapUtils() {
    }

    /** Copies src into dst (src entries win); a null map on either side does nothing. */
    public static void merge(Map<String, String> dst, Map<String, String> src) {
        if (dst != null && src != null) {
            dst.putAll(src);
        }
    }

    @SuppressWarnings("unchecked")
    public static void putAll(Map dst, Map src) {
        if (dst != null && src != null) {
            dst.putAll(src);
        }
    }
}
