/* Stand-in for the closed map SDK (not available): the User-Agent of map requests. */
package com.didi.map.alpha.adapt;

import android.os.Build;

public final class MapUtil {
    private MapUtil() {
    }

    public static String getUserAgent() {
        return "didimap/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }
}
