/* Stand-in for the closed IM SDK (not available): JSON parsing with Gson. */
package com.didi.beatles.im.utils;

import com.google.gson.Gson;

public final class IMJsonUtil {
    private static final Gson GSON = new Gson();

    private IMJsonUtil() {
    }

    /** null for null text or text that does not parse; quiet only hides the log line. */
    public static <T> T fromJson(String json, Class<T> type, boolean quiet) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            if (!quiet) {
                LogUtil.e("IMJsonUtil", e);
            }
            return null;
        }
    }
}
