// Stand-in for the map SDK (a renderer that can't be had): a polyline.
package com.didi.common.map.model;

public class r {
    public final String id;
    public final s options;

    public r(String id, s options) {
        this.id = id;
        this.options = options;
    }
}
