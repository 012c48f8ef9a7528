/* Stand-in for the closed navigation SDK (not available): logs each accepted match. */
package com.didi.hawiinav.common.utils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.navigation.MatchedPosition;

public final class MatchResultUtils {
    private MatchResultUtils() {
    }

    public static void process(String routeId, MatchedPosition position) {
        HWLog.debug(1, "MatchResult", routeId + " idx=" + position.prePointIndex + " offset=" + position.shapeOffset);
    }
}
