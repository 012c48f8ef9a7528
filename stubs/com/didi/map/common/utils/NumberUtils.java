/* Stand-in for the closed map SDK (not available): number parsing. */
package com.didi.map.common.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** 0 for null or text that is not a number. */
    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
