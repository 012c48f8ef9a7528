/* Stand-in for the closed map SDK (not available): the box around a route. */
package com.didi.map.outer.model;

public class RouteBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public RouteBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
