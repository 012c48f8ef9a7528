// Stand-in for the map SDK (a renderer that can't be had): polygon options.
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

public class ae {
    public final List<LatLng> points = new ArrayList<>();
    public boolean clickable;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public int zIndex;

    public ae c(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public ae c(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public ae b(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ae a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ae a(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ae a(LatLng point) {
        points.add(point);
        return this;
    }
}
