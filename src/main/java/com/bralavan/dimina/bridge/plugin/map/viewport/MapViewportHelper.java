package com.bralavan.dimina.bridge.plugin.map.viewport;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ac;
import com.didi.common.map.model.g;

import java.util.List;

/**
 * Works out the camera that shows a target and a set of points inside the map, less its padding.
 */
public class MapViewportHelper {
    private static final double TILE = 256;

    /**
     * With no points: the target (or the current centre) at the given scale. With points: the
     * centre of their bounds (the target included) at the largest zoom, up to the scale, at which
     * they all fit.
     */
    public static g calculateBestView(Map map, LatLng target, List<LatLng> points, ac padding, float scale) {
        if (points == null || points.isEmpty()) {
            return g.a(target, scale);
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        if (target != null) {
            minLat = Math.min(minLat, target.latitude);
            maxLat = Math.max(maxLat, target.latitude);
            minLng = Math.min(minLng, target.longitude);
            maxLng = Math.max(maxLng, target.longitude);
        }
        int width = Math.max(1, map.getWidth() - padding.a - padding.b);
        int height = Math.max(1, map.getHeight() - padding.c - padding.d);
        double dx = (maxLng - minLng) / 360.0;
        double dy = Math.abs(mercatorY(maxLat) - mercatorY(minLat));
        double zoomX = dx == 0 ? scale : log2(width / (TILE * dx));
        double zoomY = dy == 0 ? scale : log2(height / (TILE * dy));
        double zoom = Math.min(scale, Math.min(zoomX, zoomY));
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        return g.a(centre, Math.max(0, zoom));
    }

    /** Padding that leaves at least half of the map in each direction. */
    public static ac adjustPadding(Context context, Map map, ac padding) {
        int maxH = map.getWidth() / 4;
        int maxV = map.getHeight() / 4;
        return new ac(Math.min(padding.a, maxH), Math.min(padding.b, maxH),
                Math.min(padding.c, maxV), Math.min(padding.d, maxV));
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
