/*
 * Tests the map bridge directly on a single page. Before each test a container is built from the
 * launcher's Intent, the page's map and bridge are fetched, and one update draws markers, polygons
 * and a polyline and sets the view. Each event the container passes to its listener is recorded as
 * a name plus its message, and callbacks collect JSON results. The tests cover which overlays get
 * drawn, how gestures become page events, the camera and marker calls and their error answers,
 * icon sizing, re-sent markers, and clearing and restoring the map. Every bridge instance is
 * destroyed after each test.
 */
package com.bralavan.dimina.bridge.plugin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.r;
import com.didi.common.map.model.w;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.x;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapSubJSBridgeTest {
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Marker b has an empty icon path and the second polygon has only two points, and the first
     * test expects both to be skipped. Polygons and lines get overlay ids polygon_ and line_
     * followed by their index in the list.
     */
    private static final String UPDATE = "{\"id\":\"m1\",\"markers\":[{\"id\":\"a\",\"latitude\":30,\"longitude\":120,"
            + "\"iconPath\":\"" + PNG + "\"},{\"id\":\"b\",\"latitude\":30,\"longitude\":120,\"iconPath\":\"\"}],"
            + "\"polygons\":[{\"points\":[{\"latitude\":30,\"longitude\":120},{\"latitude\":30.1,\"longitude\":120},"
            + "{\"latitude\":30,\"longitude\":120.1}],\"strokeWidth\":2,\"fillColor\":\"#FF0000\"},"
            + "{\"points\":[{\"latitude\":30,\"longitude\":120},{\"latitude\":31,\"longitude\":121}],\"strokeWidth\":2}],"
            + "\"polyline\":[{\"points\":[{\"latitude\":30,\"longitude\":120},{\"latitude\":31,\"longitude\":121}],"
            + "\"color\":\"#00FF00\"}],\"latitude\":30,\"longitude\":120,\"scale\":15}";

    private DMPage page;
    private Map map;
    private MapSubJSBridge bridge;
    private final List<String> events = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void openPageWithMap() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        DMMina mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get().getMina();
        // events and messages are appended together, so index i in both lists describes the same
        // event, which data(i) relies on.
        mina.f().addListener((event, message) -> {
            events.add(event);
            messages.add(message);
        });
        page = mina.getContainer().getNavigator().getCurrentPage();
        map = page.getMap();
        bridge = MapSubJSBridge.getInstance(page);
        // The callback is null because the tests read the map itself rather than the update's
        // answer.
        bridge.updateMap(new JSONObject(UPDATE), null);
    }

    @After
    public void closePage() {
        MapSubJSBridge.destroyAll();
    }

    /**
     * Every answer passed to this callback is appended to results, so tests address answers by
     * call order.
     */
    private com.didi.dimina.container.bridge.a.c_2 callback() {
        return args -> results.add((JSONObject) args[0]);
    }

    private JSONObject data(int i) throws Exception {
        return messages.get(i).getJSONObject("data");
    }

    @Test
    public void updateDrawsValidOverlaysAndMovesCameraThenDiffsMarkers() throws Exception {
        // Only the valid parts are drawn: marker a, polygon_0 and line_0 exist, while marker b and
        // polygon_1 do not.
        assertTrue(map.getOverlay("a") instanceof w);
        assertNull(map.getOverlay("b"));
        assertTrue(map.getOverlay("polygon_0") != null);
        assertNull(map.getOverlay("polygon_1"));
        assertTrue(map.getOverlay("line_0") != null);
        assertEquals(new LatLng(30, 120), map.o());
        assertEquals(15, map.g().b, 0);

        // An update whose markers list is empty removes marker a, and the page keeps the same
        // bridge instance afterwards.
        bridge.updateMap(new JSONObject("{\"markers\":[]}"), null);
        assertNull(map.getOverlay("a"));
        assertSame(bridge, MapSubJSBridge.getInstance(page));
    }

    @Test
    public void mapEventsReachThePageWithTheMapId() throws Exception {
        // A tap reports bindtap with the tapped latitude, the map id m1 and the page's web view
        // id.
        map.performClick(new LatLng(31, 121));
        assertEquals("bindtap", events.get(0));
        assertEquals(31, data(0).getDouble("latitude"), 0);
        assertEquals("m1", data(0).getString("id"));
        assertEquals(page.getWebViewId(), messages.get(0).getInt("webViewId"));

        // Two scroll steps and one gesture end yield just one begin and one end bindregionchange:
        // the second scroll adds nothing, and the begin names drag as its cause.
        map.performScroll(5, 5);
        map.performScroll(5, 5);
        map.performGestureEnd();
        assertEquals(List.of("bindtap", "bindregionchange", "bindregionchange"), events);
        assertEquals("begin", data(1).getString("type"));
        assertEquals("drag", data(1).getString("causedBy"));
        assertEquals("end", data(2).getString("type"));

        // A scale of 15, the value the update already set, adds no event. The marker click that
        // follows reports bindmarkertap with the marker's id.
        map.performScale(15);
        assertEquals(3, events.size());
        ((w) map.getOverlay("a")).performClick();
        assertEquals("bindmarkertap", events.get(3));
        assertEquals("a", data(3).getString("markerId"));
    }

    @Test
    public void cameraCallsAnswerAndReportRegionUpdates() throws Exception {
        // getScale accepts null data and answers with the scale 15 from the setup update.
        bridge.getScale(null, callback());
        assertEquals(15, results.get(0).getJSONObject("data").getDouble("scale"), 0);
        bridge.moveToLocation(new JSONObject("{\"latitude\":31,\"longitude\":121}"), callback());
        assertEquals(new LatLng(31, 121), map.o());
        assertTrue(results.get(1).getBoolean("success"));
        // With empty data, moveToLocation answers the invalid-coordinates message and
        // includePoints answers points is null.
        bridge.moveToLocation(new JSONObject("{}"), callback());
        assertEquals("invalid longitude and latitude", results.get(2).getString("errMsg"));
        bridge.includePoints(new JSONObject("{}"), callback());
        assertEquals("points is null", results.get(3).getString("errMsg"));
        // The points 30/120 and 30.01/120.01 with a single padding value succeed, and the map's
        // latitude lands on their midpoint, 30.005. The only event, a region change, names update
        // as its cause.
        bridge.includePoints(new JSONObject("{\"points\":[{\"latitude\":30,\"longitude\":120},"
                + "{\"latitude\":30.01,\"longitude\":120.01}],\"padding\":[10]}"), callback());
        assertTrue(results.get(4).getBoolean("success"));
        assertEquals(30.005, map.o().latitude, 1e-9);
        assertEquals("update", data(0).getString("causedBy"));
        // setCenterOffset with null data answers unsuccessful.
        bridge.setCenterOffset(null, callback());
        assertFalse(results.get(5).getBoolean("success"));
    }

    @Test
    public void markerMovesToDestinationAndReportsAnimationEnd() throws Exception {
        // An empty markerId fails first. A destination with latitude 0 is then refused, so a
        // latitude of 0 does not count as a valid destination.
        bridge.moveMarker(new JSONObject("{\"markerId\":\"\"}"), callback());
        assertEquals("markerId 不能为空", results.get(0).getString("errMsg"));
        bridge.moveMarker(new JSONObject("{\"markerId\":\"a\",\"destination\":{\"latitude\":0,\"longitude\":121}}"), callback());
        assertEquals("参数错误,必须指定有效的destination", results.get(1).getString("errMsg"));

        // With a duration of 10, autoRotate and rotate 90, idling for 300 ms leaves the marker at
        // 31, 121 with 90 read back from it.
        bridge.moveMarker(new JSONObject("{\"markerId\":\"a\",\"destination\":{\"latitude\":31,\"longitude\":121},"
                + "\"duration\":10,\"autoRotate\":true,\"rotate\":90}"), callback());
        assertTrue(results.get(2).getBoolean("success"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        w marker = (w) map.getOverlay("a");
        assertEquals(new LatLng(31, 121), marker.getPosition());
        assertEquals(90, marker.b(), 0);
        // The move produces exactly one event, bindanimationend, and it names marker a.
        assertEquals(List.of("bindanimationend"), events);
        assertEquals("a", data(0).getString("markerId"));
    }

    @Test
    public void partlyInvalidInputSkipsTheBadPartsWithoutThrowing() throws Exception {
        // A destination without latitude is refused with the same message as one whose latitude is
        // 0.
        bridge.moveMarker(new JSONObject("{\"markerId\":\"a\",\"destination\":{\"longitude\":121}}"), callback());
        assertEquals("参数错误,必须指定有效的destination", results.get(0).getString("errMsg"));
        // The update mixes bad parts: a bare number in includePoints, a data URI icon with no
        // base64 marker, and a polyline point without longitude. Nothing throws, marker c is not
        // drawn, and the line keeps only its two complete points.
        bridge.updateMap(new JSONObject("{\"includePoints\":[1,{\"latitude\":30.5,\"longitude\":120.5}],"
                + "\"markers\":[{\"id\":\"c\",\"latitude\":30,\"longitude\":120,\"iconPath\":\"data:image/png,x\"}],"
                + "\"polyline\":[{\"points\":[{\"latitude\":30,\"longitude\":120},{\"latitude\":30.5},"
                + "{\"latitude\":31,\"longitude\":121}]}]}"), null);
        assertNull(map.getOverlay("c"));
        assertEquals(List.of(new LatLng(30, 120), new LatLng(31, 121)), ((r) map.getOverlay("line_0")).options.points);

        // Five padding values, more than one per side, are still accepted with a success answer.
        bridge.includePoints(new JSONObject("{\"points\":[{\"latitude\":30,\"longitude\":120}],"
                + "\"padding\":[1,2,3,4,5]}"), callback());
        assertTrue(results.get(1).getBoolean("success"));
    }

    @Test
    public void markerIconIsScaledToTheGivenSize() throws Exception {
        // The requested width 20 and height 10 are passed through x.a with the map's context, and
        // the icon bitmap must match the two results exactly.
        bridge.updateMap(new JSONObject("{\"markers\":[{\"id\":\"c\",\"latitude\":30,\"longitude\":120,"
                + "\"width\":20,\"height\":10,\"iconPath\":\"" + PNG + "\"}]}"), null);
        Bitmap icon = ((w) map.getOverlay("c")).g().getIcon().getBitmap();
        assertEquals(x.a(map.getContext(), 20f), icon.getWidth());
        assertEquals(x.a(map.getContext(), 10f), icon.getHeight());
    }

    @Test
    public void resentMarkerTakesItsNewPositionIconAndTitle() throws Exception {
        // Sending marker a again changes the same marker object in place. It moves to 31, 121,
        // takes title t and gets a new icon object even though the icon data is unchanged.
        w marker = (w) map.getOverlay("a");
        Object oldIcon = marker.g().getIcon();
        bridge.updateMap(new JSONObject("{\"markers\":[{\"id\":\"a\",\"latitude\":31,\"longitude\":121,"
                + "\"title\":\"t\",\"iconPath\":\"" + PNG + "\"}]}"), null);
        assertSame(marker, map.getOverlay("a"));
        assertEquals(new LatLng(31, 121), marker.getPosition());
        assertEquals("t", marker.g().getTitle());
        assertNotSame(oldIcon, marker.g().getIcon());
    }

    @Test
    public void scaleChangedDuringAnUpdateIsNotReportedLater() throws Exception {
        // After includePoints, the map scales to 16 and a gesture ends, and then the events are
        // cleared. Scaling to 16 again must add nothing, so the change made during the update is
        // not reported afterwards.
        bridge.includePoints(new JSONObject("{\"points\":[{\"latitude\":30,\"longitude\":120}]}"), callback());
        map.performScale(16);
        map.performGestureEnd();
        events.clear();
        map.performScale(16);
        assertTrue(events.isEmpty());
    }

    @Test
    public void clearRemovesOverlaysAndRestoreRedrawsThem() {
        // clearMap removes every overlay and stops taps from reaching the page. restoreMap then
        // redraws marker a, polygon_0 and line_0 and the scale 15 from the last update.
        bridge.clearMap();
        assertTrue(map.getOverlayIds().isEmpty());
        map.performClick(new LatLng(31, 121));
        assertTrue(events.isEmpty());

        bridge.restoreMap();
        assertTrue(map.getOverlay("a") instanceof w);
        assertTrue(map.getOverlay("polygon_0") != null);
        assertTrue(map.getOverlay("line_0") != null);
        assertEquals(15, map.g().b, 0);

        // destroyInstance drops this page's bridge, so the next getInstance builds a new one.
        MapSubJSBridge.destroyInstance(page);
        assertNotSame(bridge, MapSubJSBridge.getInstance(page));
    }
}
