// Stand-in for the map SDK (a renderer that can't be had): a polygon.
package com.didi.common.map.model;

public class ad {
    public final String id;
    public final ae options;

    public ad(String id, ae options) {
        this.id = id;
        this.options = options;
    }
}
