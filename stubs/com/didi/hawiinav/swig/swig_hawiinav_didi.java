/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): route matching done in Java.
 * A fix within ON_ROUTE_METERS of the route is on it (bit 0x2), else off it (0x4); on the last
 * segment within ARRIVE_METERS of the end it has arrived (0x8). Points are micro-degrees. */
package com.didi.hawiinav.swig;

/**
 * In this stub, route matching, distances and bearings are all worked out in Java, whereas a SWIG
 * module class passes each call on to a native JNI method.
 */
public class swig_hawiinav_didi {
    static final int ON_ROUTE_METERS = 50;
    static final int ARRIVE_METERS = 20;

    public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int type) {
        return new SWIGTYPE_p_void();
    }

    public static void RG_PG_SetRoute(SWIGTYPE_p_void handle, RGGeoPoint_t first, int n) {
        int[] xy = new int[2 * n];
        for (int i = 0; i < n; i++) {
            xy[2 * i] = first.array[i].getLng();
            xy[2 * i + 1] = first.array[i].getLat();
        }
        handle.route = xy;
        handle.size = n;
    }

    public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void handle) {
        if (handle != null) {
            handle.route = new int[0];
            handle.size = 0;
        }
    }

    public static int RG_PG_Match(SWIGTYPE_p_void handle, RGGPSPoint_t in, RGGPSPoint_t out) {
        RGGeoPoint_t raw = in.getRouteMapPos().getGeoPoint();
        out.setLocationAccuracy(in.getLocationAccuracy());
        out.setTimestamp(in.getTimestamp());
        out.setHeading(in.getHeading());
        RGMapRoutePoint_t pos = new RGMapRoutePoint_t();
        pos.setGeoPoint(raw);
        pos.setCoorIdx(-1);
        out.setRouteMapPos(pos);
        if (handle == null || handle.size < 2) {
            return 0;
        }
        double[] m = project(handle.route, handle.size, raw.getLng(), raw.getLat());
        int seg = (int) m[0];
        if (distance(raw.getLng(), raw.getLat(), (int) m[1], (int) m[2]) > ON_ROUTE_METERS) {
            return 0x4;
        }
        pos.setGeoPoint(point((int) m[1], (int) m[2]));
        pos.setCoorIdx(seg);
        pos.setShapeOffset((int) m[3]);
        int[] r = handle.route;
        out.setHeading((float) bearing(r[2 * seg], r[2 * seg + 1], r[2 * seg + 2], r[2 * seg + 3]));
        int last = handle.size - 1;
        if (seg == last - 1 && distance((int) m[1], (int) m[2], r[2 * last], r[2 * last + 1]) <= ARRIVE_METERS) {
            return 0x2 | 0x8;
        }
        return 0x2;
    }

    /** xy holds n polyline points and then the test point; coorIdx -1 when nothing matched. */
    public static void RG_PG_FindMatchedPoint(int[] xy, int n, RGGPSPoint_t out) {
        RGMapRoutePoint_t pos = new RGMapRoutePoint_t();
        pos.setCoorIdx(-1);
        out.setRouteMapPos(pos);
        if (n < 2) {
            return;
        }
        double[] m = project(xy, n, xy[2 * n], xy[2 * n + 1]);
        pos.setGeoPoint(point((int) m[1], (int) m[2]));
        pos.setCoorIdx((int) m[0]);
        pos.setShapeOffset((int) m[3]);
    }

    public static int RG_DistanceBetweenPoints(RGGeoPoint_t p1, RGGeoPoint_t p2) {
        return distance(p1.getLng(), p1.getLat(), p2.getLng(), p2.getLat());
    }

    /** Nearest point of the polyline: {segment, lng, lat, metres from segment start}; first minimum wins. */
    private static double[] project(int[] xy, int n, int px, int py) {
        double[] best = null;
        double bestDist = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(py / 1e6));
        for (int i = 0; i < n - 1; i++) {
            int sx = xy[2 * i], sy = xy[2 * i + 1], ex = xy[2 * i + 2], ey = xy[2 * i + 3];
            double w = (ex - sx) * k, h = ey - sy;
            if (w == 0 && h == 0) {
                continue;
            }
            double b = ((px - sx) * k * w + (py - sy) * h) / (w * w + h * h);
            b = Math.max(0, Math.min(1, b));
            int mx = (int) Math.round(sx + b * (ex - sx));
            int my = (int) Math.round(sy + b * (ey - sy));
            double d = distance(px, py, mx, my);
            if (d < bestDist) {
                bestDist = d;
                best = new double[]{i, mx, my, distance(sx, sy, mx, my)};
            }
        }
        return best != null ? best : new double[]{0, xy[0], xy[1], 0};
    }

    private static RGGeoPoint_t point(int lng, int lat) {
        RGGeoPoint_t p = new RGGeoPoint_t();
        p.setLng(lng);
        p.setLat(lat);
        return p;
    }

    private static int distance(int lng1, int lat1, int lng2, int lat2) {
        double la1 = Math.toRadians(lat1 / 1e6), la2 = Math.toRadians(lat2 / 1e6);
        double dLat = la2 - la1, dLng = Math.toRadians((lng2 - lng1) / 1e6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static double bearing(int lng1, int lat1, int lng2, int lat2) {
        double la1 = Math.toRadians(lat1 / 1e6), la2 = Math.toRadians(lat2 / 1e6);
        double dLng = Math.toRadians((lng2 - lng1) / 1e6);
        double y = Math.sin(dLng) * Math.cos(la2);
        double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
