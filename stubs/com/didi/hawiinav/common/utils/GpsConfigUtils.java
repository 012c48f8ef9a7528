/* Stand-in for the closed navigation SDK (not available): GPS settings; no remote config here, so defaults apply. */
package com.didi.hawiinav.common.utils;

public final class GpsConfigUtils {
    private GpsConfigUtils() {
    }

    public static int getMaxAccuracy(int defaultValue) {
        return defaultValue;
    }
}
