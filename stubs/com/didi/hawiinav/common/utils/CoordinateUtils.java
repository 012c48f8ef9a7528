/* Stand-in for the closed navigation SDK (not available): converts degrees to the engine's micro-degree points and back. */
package com.didi.hawiinav.common.utils;

import com.didi.hawiinav.core.model.NavGeoPoint;
import com.didi.map.outer.model.LatLng;

public final class CoordinateUtils {
    private static final double SCALE = 1e6;

    private CoordinateUtils() {
    }

    public static NavGeoPoint toGeoPoint(LatLng latLng) {
        return new NavGeoPoint((int) Math.round(latLng.longitude * SCALE), (int) Math.round(latLng.latitude * SCALE));
    }

    public static LatLng toLatLng(double lng, double lat) {
        return new LatLng(lat / SCALE, lng / SCALE);
    }
}
