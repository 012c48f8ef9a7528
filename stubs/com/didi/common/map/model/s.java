// Stand-in for the map SDK (a renderer that can't be had): polyline options.
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

public class s {
    public final List<LatLng> points = new ArrayList<>();
    public int color;
    public double width;
    public int lineStyle;
    public boolean arrow;
    public int level;

    public s a(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public s b(int color) {
        this.color = color;
        return this;
    }

    public s a(double width) {
        this.width = width;
        return this;
    }

    /** 0 solid, 2 dotted. */
    public s d(int lineStyle) {
        this.lineStyle = lineStyle;
        return this;
    }

    public s c(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public s c(int level) {
        this.level = level;
        return this;
    }
}
