/*
 * Tests how CapPassengerEngine matches GPS fixes to a route and how MapMatcher projects a point
 * onto a screen polyline. A Proxy-based NaviViewListener turns each match and arrival callback
 * into a string in calls, so each test compares the whole callback sequence. The engine tests use
 * a three-point route running due north and check that reported fixes only move forward, that
 * deactivate stops callbacks, and that an off-route fix goes to the off-route listener instead.
 */
package com.didi.hawiinav.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.didi.hawiinav.navigation.MatchedPosition;
import com.didi.hawiinav.route.data.NavRoute;
import com.didi.map.location.GpsLocation;
import com.didi.map.outer.model.LatLng;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CapPassengerEngineTest {
    /**
     * Filled by the proxy; JUnit creates a new test instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Records onMatchedPosition as match:<route id>:<prePointIndex> and onRouteArrived as
     * arrived:<route id>; every other listener call is ignored and returns null.
     */
    private NaviViewListener recorder() {
        return (NaviViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NaviViewListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMatchedPosition")) {
                        calls.add("match:" + args[0] + ":" + ((MatchedPosition) args[1]).prePointIndex);
                    } else if (method.getName().equals("onRouteArrived")) {
                        calls.add("arrived:" + args[0]);
                    }
                    return null;
                });
    }

    private static GpsLocation fix(double lat, double lng) {
        GpsLocation l = new GpsLocation();
        l.latitude = lat;
        l.longitude = lng;
        l.accuracy = 5;
        return l;
    }

    private CapPassengerEngine engineOnRoute() {
        CapPassengerEngine engine = new CapPassengerEngine();
        engine.setNaviListener(recorder());
        // Three points going north, about 111 m apart.
        engine.setCurrentRoute(new NavRoute("r1", Arrays.asList(
                new LatLng(40.000, 116.0), new LatLng(40.001, 116.0), new LatLng(40.002, 116.0))));
        return engine;
    }

    @Test
    public void matchesFixesAndReportsArrival() {
        CapPassengerEngine engine = engineOnRoute();
        // 40.0005 is halfway along the first segment, giving prePointIndex 0. 40.002 is the last
        // point, giving index 1 (the last segment) and then arrival.
        engine.onGpsLocation(fix(40.0005, 116.0));
        engine.onGpsLocation(fix(40.002, 116.0));
        assertEquals(Arrays.asList("match:r1:0", "match:r1:1", "arrived:r1"), calls);

        // After deactivate the fix is dropped, so the count stays at the three earlier calls.
        engine.deactivate();
        engine.onGpsLocation(fix(40.0015, 116.0));
        assertEquals(3, calls.size());
    }

    @Test
    public void fixBehindTheBaselineIsNotForwarded() {
        CapPassengerEngine engine = engineOnRoute();
        // The fix at 40.0002 lies behind the first match at 40.0005 and is dropped. The fix at
        // 40.0015, on the second segment, is reported with index 1.
        engine.onGpsLocation(fix(40.0005, 116.0));
        engine.onGpsLocation(fix(40.0002, 116.0));
        engine.onGpsLocation(fix(40.0015, 116.0));
        assertEquals(Arrays.asList("match:r1:0", "match:r1:1"), calls);
    }

    @Test
    public void jitterBackAfterAdvancingIsNotForwarded() {
        CapPassengerEngine engine = engineOnRoute();
        engine.onGpsLocation(fix(40.0005, 116.0));
        // Moving back from 40.0015 to 40.0012 after advancing is dropped, even though both fixes
        // are on the same segment.
        engine.onGpsLocation(fix(40.0015, 116.0));
        engine.onGpsLocation(fix(40.0012, 116.0));
        assertEquals(Arrays.asList("match:r1:0", "match:r1:1"), calls);
    }

    @Test
    public void zeroLengthPolylineMatchesNothing() {
        MatchedPosition res = new MatchedPosition();
        // Both points are equal, so the only segment has zero length: the result is -1 and matched
        // stays false.
        assertEquals(-1, MapMatcher.matchPointToPolyline(Arrays.asList(new Point(5, 5), new Point(5, 5)), new Point(1, 1), res));
        assertFalse(res.matched);
    }

    @Test
    public void offRouteFixReachesOffRouteListener() {
        CapPassengerEngine engine = engineOnRoute();
        final int[] offRoute = {0};
        engine.setOffRouteListener(() -> offRoute[0]++);
        // At latitude 40, 0.01 degrees east is about 0.01 × 111 km × cos 40° ≈ 850 m off the
        // route, so no match is reported and the off-route listener fires once.
        engine.onGpsLocation(fix(40.001, 116.01));
        assertEquals(1, offRoute[0]);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void polylineMatchProjectsOntoFirstClosestSegment() {
        MatchedPosition res = new MatchedPosition();
        // (4,3) projects onto the x axis at (4,0), which lies on segment 0.
        long ms = MapMatcher.matchPointToPolyline(
                Arrays.asList(new Point(0, 0), new Point(10, 0)), new Point(4, 3), res);
        assertTrue(ms >= 0);
        assertEquals(0, res.prePointIndex);
        // A projected x of 4 comes back as longitude 4e-6 and y of 0 as latitude 0, so one screen
        // unit maps to 1e-6 degrees here.
        assertEquals(4e-6, res.matchedPoint.longitude, 1e-9);
        assertEquals(0.0, res.matchedPoint.latitude, 1e-9);

        MatchedPosition untouched = new MatchedPosition();
        // A single point forms no segment, so the result is -1 and matchedPoint stays null.
        assertEquals(-1, MapMatcher.matchPointToPolyline(Arrays.asList(new Point(0, 0)), new Point(1, 1), untouched));
        assertEquals(null, untouched.matchedPoint);
    }
}
