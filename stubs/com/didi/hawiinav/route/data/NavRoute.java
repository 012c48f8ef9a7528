/* Stand-in for the closed navigation SDK (not available): a route with its shape points. */
package com.didi.hawiinav.route.data;

import com.didi.map.outer.model.LatLng;

import java.util.List;

public class NavRoute {
    private final String routeId;
    public List<LatLng> points;

    public NavRoute(String routeId, List<LatLng> points) {
        this.routeId = routeId;
        this.points = points;
    }

    public String getRouteId() {
        return routeId;
    }
}
