// Stand-in for the map SDK (a renderer that can't be had): camera update: a new centre (null keeps it) and zoom (NaN keeps it).
package com.didi.common.map.model;

public class g {
    public final LatLng target;
    public final double zoom;

    private g(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static g a(LatLng target) {
        return new g(target, Double.NaN);
    }

    public static g a(LatLng target, double zoom) {
        return new g(target, zoom);
    }
}
