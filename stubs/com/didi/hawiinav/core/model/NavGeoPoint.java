/* Stand-in for the closed navigation SDK (not available): a point in micro-degrees. */
package com.didi.hawiinav.core.model;

public class NavGeoPoint {
    public int lng;
    public int lat;

    public NavGeoPoint(int lng, int lat) {
        this.lng = lng;
        this.lat = lat;
    }
}
