/*
 * Tests PassengerController with map views: navigation running to arrival, closeness to a searched
 * route, pausing overlay follow during a drag, moving the overlay to a new map view, switching the
 * route line weight at zoom 15, and URL signing. Private fields of the controller, its naviOverlay
 * and the map are read through the field helper. Each test builds its own controller and calls
 * setMapView before createOverlay.
 */
package com.didi.hawiinav.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.didi.hawiinav.outer.navigation.RouteSegment;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.RouteSearchParam;
import com.didi.navi.outer.navigation.NavigationLocation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassengerControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks up the superclass chain until some class declares the field. If no class declares the
     * name, c ends up null after Object, and the next getDeclaredField call throws
     * NullPointerException rather than looping forever.
     */
    private static Object field(Object target, String name) throws Exception {
        Class<?> c = target.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    @Test
    public void navigationRunsUntilArrival() throws Exception {
        DidiMapExt map = new DidiMapExt();
        // An off-centre screen center, so its reset to 0.5 at arrival can be seen.
        map.setScreenCenter(0.2f, 0.8f);
        PassengerController controller = new PassengerController(app);
        controller.setMapView(new MapView(app, map));
        controller.createOverlay();
        controller.setRouteInfo(new RouteSegment("42", Arrays.asList(new LatLng(40.0, 116.0), new LatLng(40.001, 116.0))), false);
        controller.startNavigation();
        assertTrue(controller.isStarted());
        assertTrue((Boolean) field(field(controller, "naviOverlay"), "navigating"));

        // A fix on the route's last point counts as arrival: navigation stops, the screen center x
        // returns to 0.5, and the overlay is marked removed.
        controller.onLocationChanged(new NavigationLocation(40.001, 116.0), 0, "wgs84");

        assertFalse(controller.isStarted());
        assertEquals(0.5f, (Float) field(map, "screenCenterX"), 0f);
        assertTrue((Boolean) field(field(controller, "naviOverlay"), "removed"));
    }

    /** A controller with its overlay on a new map view, set to the route searched from 40.0,116.0 to 40.01,116.0. */
    public static PassengerController onSearchedRoute(Application app) {
        PassengerController controller = new PassengerController(app);
        controller.setMapView(new MapView(app));
        controller.createOverlay();
        RouteSearchParam request = new RouteSearchParam();
        request.from = new LatLng(40.0, 116.0);
        request.to = new LatLng(40.01, 116.0);
        controller.setRouteInfo(controller.getRouteForRequest(request), false);
        return controller;
    }

    @Test
    public void aPointOnTheSearchedRouteBetweenItsEndsIsNearIt() {
        PassengerController controller = onSearchedRoute(app);

        // At the route's midpoint, 116.0001 is about 8.5 m off the northbound line and counts as
        // near; 116.01 is about 850 m off and does not. A null point is reported as not near
        // rather than throwing.
        assertTrue(controller.isNearRoute(new LatLng(40.005, 116.0001)));
        assertFalse(controller.isNearRoute(new LatLng(40.005, 116.01)));
        assertFalse(controller.isNearRoute(null));
    }

    @Test
    public void dragStopsFollowingAndResumesAfterFiveSeconds() throws Exception {
        MapView mapView = new MapView(app);
        PassengerController controller = new PassengerController(app);
        controller.setMapView(mapView);
        controller.createOverlay();
        controller.setOverlayFollowing(true);
        Object overlay = field(controller, "naviOverlay");

        // Touch events go to the map view's first child.
        View surface = mapView.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One down event and three one-pixel moves count as a drag, which turns following off.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < 3; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 + i, 2, 0));
        }
        assertFalse((Boolean) field(overlay, "followActive"));

        // Five seconds of main-looper time run the posted resume, which turns following back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue((Boolean) field(overlay, "followActive"));
    }

    @Test
    public void newMapViewGetsTheOverlay() throws Exception {
        PassengerController controller = new PassengerController(app);
        controller.setMapView(new MapView(app));
        controller.createOverlay();
        MapView second = new MapView(app);
        // A second setMapView after createOverlay must move the existing overlay to the new view.
        controller.setMapView(second);
        assertSame(second, field(field(controller, "naviOverlay"), "mapView"));
    }

    @Test
    public void zoomCrossingFifteenSwitchesTheRouteLine() throws Exception {
        PassengerController controller = new PassengerController(app);
        MapView view = new MapView(app);
        controller.setMapView(view);
        controller.createOverlay();
        controller.attachMap(view.getMap(), false);
        Object overlay = field(controller, "naviOverlay");
        // Going from 12 to 16 crosses 15 upward and selects the bold line; going back to 14
        // crosses it downward and clears it.
        controller.zoomToPoint(new LatLng(40.0, 116.0), 12);
        controller.zoomToPoint(new LatLng(40.0, 116.0), 16);
        assertTrue((Boolean) field(overlay, "boldLine"));
        controller.zoomToPoint(new LatLng(40.0, 116.0), 14);
        assertFalse((Boolean) field(overlay, "boldLine"));
    }

    @Test
    public void routeUrlSignerSignsAGivenUrlAndPassesNullThrough() {
        RouteUrlSigner signer = new RouteUrlSigner();
        // A null URL returns null, and no signature is kept.
        assertEquals(null, signer.signUrl(null));
        assertEquals(null, signer.signature);
        signer.signUrl("/route?from=a&to=b");
        // Only the length of the kept signature is checked, not its value.
        assertEquals(64, signer.signature.length());
    }
}
