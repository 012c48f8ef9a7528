/*
 * Wraps a native route matcher reached through SWIG. The constructor allocates a handle, setRoute
 * loads the route polyline into it, and match converts each GPS fix into the native point struct,
 * runs the native match, and turns the returned bit flags into one of three status codes while
 * filling a MatchedPosition. The handle lives as long as the object and is released in finalize.
 * The static helpers do not use the handle: matchPointToPolyline projects a point onto a polyline
 * either natively or in plain Java, and the two distance helpers call the native distance
 * function.
 */
package com.didi.hawiinav.core.engine;

import android.graphics.Point;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.CoordinateUtils;
import com.didi.hawiinav.navigation.MatchedPosition;
import com.didi.hawiinav.outer.navigation.NaviSettings;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public class MapMatcher {

    /**
     * Status codes returned by match; arrived is checked first, so it wins over off-route when
     * both bits are set.
     */
    public static final int MATCH_POINT_NORMAL = 200;
    public static final int MATCH_POINT_OFFROUTE = 401;
    public static final int MATCH_POINT_ARRIVED = 201;

    /**
     * Native matcher state, created once in the constructor; setRoute and match must run against
     * the same handle for matching to use the loaded route.
     */
    private SWIGTYPE_p_void handle;

    public MapMatcher() {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    /**
     * A null list is sent to the native side as an empty array of size 0.
     */
    void setRoute(List<LatLng> pts) {

        int sz = pts == null ? 0 : pts.size();
        RGGeoPoint_tArray array = new RGGeoPoint_tArray(sz);

        for (int i = 0; i < sz; i++) {
            // Route points go through the same CoordinateUtils.toGeoPoint conversion as fixes in
            // match, so both sides use one coordinate form.
            array.setitem(i, toRGGeoPoint(CoordinateUtils.toGeoPoint(pts.get(i))));
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, array.cast(), sz);
    }

    int match(final com.didi.map.location.GpsLocation driverLoc, MatchedPosition rawResult) {

        // The raw fix is converted exactly like the route points so the native matcher compares
        // like with like.
        com.didi.hawiinav.core.model.NavGeoPoint pt = CoordinateUtils.toGeoPoint(new LatLng(driverLoc.latitude, driverLoc.longitude));

        RGGPSPoint_t gpsPoint = new RGGPSPoint_t();
        RGMapRoutePoint_t resultRoutePoint = new RGMapRoutePoint_t();

        RGGeoPoint_t resultGeoPoint = new RGGeoPoint_t();
        resultGeoPoint.setLng(pt.lng);
        resultGeoPoint.setLat(pt.lat);

        // The input route position is seeded with the raw fix at coordinate index 0, offset 0; the
        // native call writes the matched position into mapMatchedPoint.
        resultRoutePoint.setGeoPoint(resultGeoPoint);
        resultRoutePoint.setCoorIdx(0);
        resultRoutePoint.setShapeOffset(0);

        gpsPoint.setHeading((float) driverLoc.bearing);//更新车的朝向
        gpsPoint.setLocationAccuracy((int) driverLoc.accuracy);
        gpsPoint.setVelocity((float) driverLoc.speed);
        // GpsLocation time is in milliseconds; the native struct takes whole seconds as an int, so
        // the value is divided by 1000 and truncated.
        gpsPoint.setTimestamp((int) (driverLoc.time / 1000));
        gpsPoint.setFlpBearing(0);
        gpsPoint.setFlpConfidence(1);
        gpsPoint.setFlpStatus(0);
        gpsPoint.setSource(0);
        gpsPoint.setGpsProvider(0);
        gpsPoint.setVdrConf(1);
        gpsPoint.setRouteMapPos(resultRoutePoint);

        RGGPSPoint_t mapMatchedPoint = new RGGPSPoint_t();

        int ret = swig_hawiinav_didi.RG_PG_Match(handle, gpsPoint, mapMatchedPoint);

        // Only three bits of the native result are read: 0x2 on route, 0x4 off route, 0x8 arrived.
        // For example, a result of 0xA gives matched = true and returns MATCH_POINT_ARRIVED.
        boolean onRoute = (ret & 0x2) != 0;
        boolean offRoute = (ret & 0x4) != 0;
        boolean arrived = (ret & 0x8) != 0;

        // rawResult is filled whatever the flags say, so callers must check matched before
        // trusting the matched point, index or offset.
        rawResult.rawPoint = new LatLng(driverLoc.latitude, driverLoc.longitude);
        rawResult.heading = (float) driverLoc.bearing;
        rawResult.accuracy = mapMatchedPoint.getLocationAccuracy();
        rawResult.matched = onRoute;
        rawResult.matchedPoint = CoordinateUtils.toLatLng(mapMatchedPoint.getRouteMapPos().getGeoPoint().getLng(), mapMatchedPoint.getRouteMapPos().getGeoPoint().getLat());
        rawResult.velocity = (float) driverLoc.speed;
        rawResult.prePointIndex = mapMatchedPoint.getRouteMapPos().getCoorIdx();
        rawResult.matchedHeading = mapMatchedPoint.getHeading();
        rawResult.timestamp = mapMatchedPoint.getTimestamp();
        rawResult.shapeOffset = mapMatchedPoint.getRouteMapPos().getShapeOffset();

        if (arrived) {
            return MATCH_POINT_ARRIVED;
        } else {
            return offRoute ? MATCH_POINT_OFFROUTE : MATCH_POINT_NORMAL;
        }
    }

    /**
     * Releases the native handle only when the garbage collector finalizes this object, so the
     * native memory is held until then.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
        handle = null;
    }

    private static RGGeoPoint_t toRGGeoPoint(com.didi.hawiinav.core.model.NavGeoPoint point) {
        RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        geoPoint.setLng(point.lng);
        geoPoint.setLat(point.lat);
        return geoPoint;
    }

    /**
     * Matches {@code testPoint} to first closest point on the polyline. Depending on the navigation settings this is
     * done natively or with standard 2D linear algebra, where distances are calculated with
     * {@link #distanceBetweenPoints}.
     *
     * @param geoPoly   route polyline
     * @param testPoint user's location point
     * @param rawResult raw map match result
     * @return time spent matching, or -1 if nothing could be matched
     */
    public static long matchPointToPolyline(List<Point> geoPoly, Point testPoint, MatchedPosition rawResult) {

        // At least two points are needed to form a segment; on any rejected input, rawResult is
        // left untouched.
        if (geoPoly == null || geoPoly.size() < 2 || testPoint == null || rawResult == null) {
            return -1;
        }

        long startTick = HWSystem.currentTime();

        int minDist = Integer.MAX_VALUE;
        int minDistOffset = -1;
        int minIndex = -1;
        Point bestMatchPoint = null;

        // The path is chosen by the global setting at each call, so two calls can use different
        // algorithms.
        if (NaviSettings.useNativeMatch) {

            // polyline coordinates followed by the test point
            int[] arr = new int[2 * (geoPoly.size() + 1)];

            // Layout is x,y pairs: a 3-point polyline gives 8 ints, the last pair being the test
            // point, while the count passed is the polyline size alone.
            int n = 0;
            for (int i = 0; i < geoPoly.size(); i++) {

                arr[n++] = geoPoly.get(i).x;
                arr[n++] = geoPoly.get(i).y;
            }
            arr[n++] = testPoint.x;
            arr[n++] = testPoint.y;

            RGGPSPoint_t resultPoint = new RGGPSPoint_t();

            swig_hawiinav_didi.RG_PG_FindMatchedPoint(arr, geoPoly.size(), resultPoint);

            // A coordinate index of -1 from the native side means no match; -1 is then returned
            // without writing rawResult.
            if (resultPoint.getRouteMapPos().getCoorIdx() != -1) {

                double lng = resultPoint.getRouteMapPos().getGeoPoint().getLng();
                double lat = resultPoint.getRouteMapPos().getGeoPoint().getLat();
                rawResult.matched = true;
                rawResult.matchedPoint = CoordinateUtils.toLatLng(lng, lat);
                rawResult.prePointIndex = resultPoint.getRouteMapPos().getCoorIdx();
                rawResult.shapeOffset = resultPoint.getRouteMapPos().getShapeOffset();
            } else {
                return -1;
            }

        } else {

            // Java path: each segment i to i+1 is projected onto, and the closest projection over
            // all segments wins.
            for (int i = 0, max = geoPoly.size(); i < max - 1; i++) {

                Point start = geoPoly.get(i);
                Point end = geoPoly.get(i + 1);

                Point localMatchPoint = new Point();

                int w = end.x - start.x;
                int h = end.y - start.y;

                // A zero-length segment has no direction and would divide by zero below, so it is
                // skipped.
                if (w == 0 && h == 0) {
                    continue;
                }

                // b is the projection parameter (dot product over squared length). Example: start
                // (0,0), end (10,0), test (4,3): w = 10, h = 0, b = 40/100 = 0.4, so the match is
                // (4,0). A b below 0 or above 1 clamps to the nearer end.
                double b = ((testPoint.x - start.x) * w + (testPoint.y - start.y) * h) / (double) (w * w + h * h);

                if (b < 0) {
                    localMatchPoint = start;
                } else if (b > 1) {
                    localMatchPoint = end;
                } else {
                    localMatchPoint.set((int) (start.x + b * w), (int) (start.y + b * h));
                }

                int dist = distanceBetweenPoints(testPoint, localMatchPoint);

                // The strict comparison keeps the earliest segment on ties, which gives the "first
                // closest point" the doc describes.
                if (dist < minDist) {
                    minIndex = i;
                    minDist = dist;
                    // shapeOffset is the native distance from the segment start to the matched
                    // point, the same unit distanceBetweenPoints returns.
                    minDistOffset = distanceBetweenPoints(start, localMatchPoint);
                    bestMatchPoint = localMatchPoint;
                }
            }

            // If every segment has zero length, nothing is matched, -1 is returned and rawResult
            // is not touched.
            if (bestMatchPoint == null) {
                return -1;
            }
            // Point x is passed as longitude and y as latitude, matching how distanceBetweenPoints
            // reads them.
            rawResult.matchedPoint = CoordinateUtils.toLatLng(bestMatchPoint.x, bestMatchPoint.y);

            rawResult.shapeOffset = minDistOffset;
            rawResult.prePointIndex = minIndex;
            rawResult.matched = true;
        }

        // The elapsed time can legitimately be 0, so only -1 signals failure.
        return HWSystem.currentTime() - startTick;
    }

    /**
     * Retrieves distance between 2 {@link LatLng} represented GPS coordinate points.
     *
     * @param p1 GPS coordinate point 1
     * @param p2 GPS coordinate point 2
     * @return distance, or -1 if a point is null
     */
    public static int distanceBetweenLatLng(LatLng p1, LatLng p2) {

        if (p1 == null || p2 == null) {
            return -1;
        }

        // Both points are converted to the same geo form used for routes before the native
        // distance is measured.
        com.didi.hawiinav.core.model.NavGeoPoint c1 = CoordinateUtils.toGeoPoint(p1);
        com.didi.hawiinav.core.model.NavGeoPoint c2 = CoordinateUtils.toGeoPoint(p2);

        RGGeoPoint_t geoPoint1 = new RGGeoPoint_t();
        geoPoint1.setLng(c1.lng);
        geoPoint1.setLat(c1.lat);

        RGGeoPoint_t geoPoint2 = new RGGeoPoint_t();
        geoPoint2.setLng(c2.lng);
        geoPoint2.setLat(c2.lat);

        return swig_hawiinav_didi.RG_DistanceBetweenPoints(geoPoint1, geoPoint2);
    }

    /**
     * Retrieves distance between 2 points whose x and y are used as longitude and latitude.
     *
     * @param p1 point 1
     * @param p2 point 2
     * @return distance, or -1 if a point is null
     */
    public static int distanceBetweenPoints(Point p1, Point p2) {

        if (p1 == null || p2 == null) {
            return -1;
        } else {

            // x and y are taken directly as longitude and latitude with no conversion, unlike
            // distanceBetweenLatLng.
            RGGeoPoint_t geoPoint1 = new RGGeoPoint_t();
            geoPoint1.setLng(p1.x);
            geoPoint1.setLat(p1.y);

            RGGeoPoint_t geoPoint2 = new RGGeoPoint_t();
            geoPoint2.setLng(p2.x);
            geoPoint2.setLat(p2.y);

            return swig_hawiinav_didi.RG_DistanceBetweenPoints(geoPoint1, geoPoint2);
        }
    }

}
