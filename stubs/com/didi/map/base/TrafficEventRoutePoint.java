/* Stand-in for the closed map SDK (not available): a traffic event on a route. */
package com.didi.map.base;

import com.didi.map.outer.model.LatLng;

public class TrafficEventRoutePoint {
    public final long routeId;
    public final LatLng point;

    public TrafficEventRoutePoint(long routeId, LatLng point) {
        this.routeId = routeId;
        this.point = point;
    }
}
