/*
 * Exercises the map bridge end to end inside a container built from the launcher's Intent. Calls
 * go in through the container's invoke or through the page web view's JavaScript interface. The
 * assertions inspect the page's map and the JavaScript evaluated back into the web view. One test
 * draws markers and moves the view and a marker; one opens and closes a second page to check
 * per-page bridge instances; one checks the exact callback and event strings. Every test ends by
 * destroying all map bridge instances.
 */
package com.bralavan.dimina.bridge.plugin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.w;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.page.Navigator;
import com.didi.dimina.container.webengine.DMWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapBridgeModuleTest {
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private final List<JSONObject> results = new ArrayList<>();
    private DMMina mina;

    @After
    public void closePages() {
        // getInstance hands out one bridge per page, and the second test sees a page's bridge
        // replaced once that page closes, so all instances are released before the next test
        // builds its own container.
        MapSubJSBridge.destroyAll();
    }

    private JSONObject call(String method, String params) throws Exception {
        // The method name doubles as the assertion message, so a name that invoke refuses shows up
        // in the failure. The newest result is returned, or null when no callback has fired yet.
        assertTrue(method, mina.invoke(method, new JSONObject(params), args -> results.add((JSONObject) args[0])));
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    @Test
    public void jsMapCallsFromTheAppStartDrawOnThePageMapAndItsEventsComeBack() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get().getMina();
        List<String> events = new ArrayList<>();
        // Only event names are kept, and their order matters below, where the very last one must
        // come from the map click.
        mina.f().addListener((event, message) -> events.add(event));

        // An icon beside the page's file, named relative to the page.
        java.nio.file.Files.write(new java.io.File(new java.io.File(mina.getContainer().getNavigator().getCurrentPage()
                .getUrl().substring(7)).getParentFile(), "r.png").toPath(), Base64.getDecoder().decode(PNG.substring(22)));
        // The first marker's icon is the inline data URI. The second names r.png relative to the
        // page: the file is written beside the page by cutting the 22-character data-URI prefix,
        // decoding the rest and using the page URL past its first seven characters as the page
        // file's path.
        call("updateMap", "{\"id\":\"m1\",\"markers\":[{\"id\":\"a\",\"latitude\":30,\"longitude\":120,"
                + "\"iconPath\":\"" + PNG + "\"},{\"id\":\"r\",\"latitude\":30,\"longitude\":120,\"iconPath\":\"./r.png\"}],"
                + "\"latitude\":30,\"longitude\":120,\"scale\":15}");
        Map map = mina.getContainer().getNavigator().getCurrentPage().getMap();
        assertTrue(map.getOverlay("a") instanceof w);
        assertTrue("a relative icon path names a file of the page's folder", map.getOverlay("r") instanceof w);
        // The map's state is compared with the latitude 30, longitude 120 and scale 15 sent in the
        // update.
        assertEquals(new LatLng(30, 120), map.o());
        assertEquals(15, map.g().b, 0);

        // moveToLocation answers success and the map follows to 31, 121, which getCenterLocation
        // then reads back as data.latitude.
        assertTrue(call("moveToLocation", "{\"latitude\":31,\"longitude\":121}").getBoolean("success"));
        assertEquals(new LatLng(31, 121), map.o());
        assertEquals(31, call("getCenterLocation", "{}").getJSONObject("data").getDouble("latitude"), 0);

        assertTrue(call("moveMarker", "{\"markerId\":\"a\",\"destination\":{\"latitude\":32,\"longitude\":122},"
                + "\"duration\":10}").getBoolean("success"));
        // The move asked for a duration of 10. Idling the looper for 300 ms lets the animation run
        // out, so marker a sits at 32, 122 and its end event has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(new LatLng(32, 122), ((w) map.getOverlay("a")).getPosition());
        // The click comes after the animation, so bindanimationend must appear somewhere in the
        // list while bindtap must be the last entry.
        map.performClick(new LatLng(30, 120));
        assertTrue(events.toString(), events.contains("bindanimationend"));
        assertEquals("bindtap", events.get(events.size() - 1));
    }

    private static WebView webViewOf(DMPage page) {
        // This unwraps the page's container chain down to the Android WebView, so Robolectric's
        // shadow can read its JavaScript interfaces, its content-view identity and its destroy
        // state.
        return (WebView) page.getWebViewContainer().getWebView().getWebView();
    }

    @Test
    public void aPageOpenedByThePagesScriptCoversItsMapAndBackRedrawsItAndClosingReleasesTheBridges() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        ActivityController<ShopKeeperDiminaActivity> host = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        mina = host.get().getMina();
        Navigator navigator = mina.getContainer().getNavigator();
        // Marker a is drawn on the first page's map so the test can see it vanish while a second
        // page covers the first and come back after returning.
        call("updateMap", "{\"id\":\"m1\",\"markers\":[{\"id\":\"a\",\"latitude\":30,\"longitude\":120,"
                + "\"iconPath\":\"" + PNG + "\"}]}");
        DMPage first = navigator.getCurrentPage();
        Map map = first.getMap();
        MapSubJSBridge firstBridge = MapSubJSBridge.getInstance(first);

        ShadowWebView firstView = shadowOf(webViewOf(first));
        ((DMWebView.NativeBridge) firstView.getJavascriptInterface("DiminaNative"))
                .invoke("navigateTo", "{\"url\":\"/pages/index/index?from=1\"}", "n1");
        // navigateTo is invoked as the page's own script would call it, with callback id n1. After
        // the looper drains, the first page's web view must have evaluated the success callback
        // for n1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onDiminaCallback && window.onDiminaCallback(\"n1\",{\"success\":true})",
                firstView.getLastEvaluatedJavascript());
        DMPage second = navigator.getCurrentPage();
        // The new page has the first page's URL plus the query, it has become the activity's
        // content view, and the first page's map shows no overlays while it is covered.
        assertEquals(first.getUrl() + "?from=1", second.getUrl());
        assertSame(webViewOf(second), shadowOf(host.get()).getContentView());
        assertTrue(map.getOverlayIds().isEmpty());
        // A bridge is created for the second page so the test can later check that closing the
        // page discards it.
        call("updateMap", "{\"id\":\"m2\"}");
        MapSubJSBridge secondBridge = MapSubJSBridge.getInstance(second);

        // With two pages open, back closes only the top page instead of finishing the activity,
        // and the first page's view and marker a return.
        host.get().onBackPressed();
        assertFalse(host.get().isFinishing());
        assertSame(webViewOf(first), shadowOf(host.get()).getContentView());
        assertSame(first, navigator.getCurrentPage());
        assertTrue(map.getOverlay("a") instanceof w);
        // getInstance on the closed page builds a fresh bridge, which shows the old one was
        // dropped with the page.
        assertNotSame(secondBridge, MapSubJSBridge.getInstance(second));
        assertTrue("a closed page's web view is destroyed", shadowOf(webViewOf(second)).wasDestroyCalled());

        // Destroying the host activity tears down the mini-app, which releases the first page's
        // bridge as well.
        host.destroy();
        assertNotSame(firstBridge, MapSubJSBridge.getInstance(first));
        assertTrue("closing the mini-app destroys its pages", shadowOf(webViewOf(first)).wasDestroyCalled());
    }

    /** The page's own script calls the map through the container's native bridge, and the map's events reach it. */
    @Test
    public void thePagesScriptCallsTheMapAndGetsItsAnswerAndEvents() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get().getMina();
        DMPage page = mina.getContainer().getNavigator().getCurrentPage();
        ShadowWebView pageView = shadowOf((WebView) page.getWebViewContainer().getWebView().getWebView());
        DMWebView.NativeBridge script = (DMWebView.NativeBridge) pageView.getJavascriptInterface("DiminaNative");

        // Both calls are queued before the looper runs, and only the last evaluated script is
        // checked. So c2's answer must come after c1's, and it carries the scale 15 that c1 set.
        script.invoke("updateMap", "{\"id\":\"m1\",\"latitude\":30,\"longitude\":120,\"scale\":15}", "c1");
        script.invoke("getScale", "{}", "c2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.onDiminaCallback && window.onDiminaCallback(\"c2\",{\"success\":true,\"data\":{\"scale\":15}})",
                pageView.getLastEvaluatedJavascript());
        // A downloadFile call with no url answers unsuccessful, and its errMsg is just the method
        // name.
        script.invoke("downloadFile", "{}", "c3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a call without url answers fail",
                "window.onDiminaCallback && window.onDiminaCallback(\"c3\",{\"success\":false,\"errMsg\":\"downloadFile\"})",
                pageView.getLastEvaluatedJavascript());

        // A tap on the page's map reaches the page as an onDiminaEvent call for bindtap that
        // carries the map id m1 from the first update.
        page.getMap().performClick(new LatLng(31, 121));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageView.getLastEvaluatedJavascript(),
                pageView.getLastEvaluatedJavascript().startsWith("window.onDiminaEvent && window.onDiminaEvent(\"bindtap\","));
        assertTrue(pageView.getLastEvaluatedJavascript().contains("\"id\":\"m1\""));
    }
}
