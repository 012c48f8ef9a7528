// Stand-in for the map SDK (a renderer that can't be had): camera position (centre a, zoom b).
package com.didi.common.map.model;

public class f {
    public LatLng a;
    public double b;

    public f(LatLng target, double zoom) {
        this.a = target;
        this.b = zoom;
    }
}
