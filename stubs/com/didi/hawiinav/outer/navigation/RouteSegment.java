/* Stand-in for the closed navigation SDK (not available): a route with id and shape points. */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavRoute;

import java.util.List;

public class RouteSegment implements NavRoute {
    private final String routeId;
    public final List<LatLng> points;

    public RouteSegment(String routeId, List<LatLng> points) {
        this.routeId = routeId;
        this.points = points;
    }

    @Override
    public String getRouteId() {
        return routeId;
    }
}
