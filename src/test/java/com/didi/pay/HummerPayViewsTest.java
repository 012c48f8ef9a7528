/*
 * Drives the cashier views (HummerPayView and the general, prepay and external views) under
 * Robolectric. It checks which script bundle each view loads and how a page result reaches a
 * PayCallback. A page result is simulated by calling the page's onPayResult function with a map,
 * and the listener then receives code, message and data. The external view's result reaches a
 * HummerPayView's listener only after the main looper idles. A HummerPayView also reacts to a
 * PAYRESULT broadcast with a data extra, which is why setUp clears the broadcast manager singleton
 * before each test.
 */
package com.didi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hummer.context.a_2;
import com.didi.payment.hummer.base.UPHMBaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummerPayViewsTest {

    private Application app;
    /**
     * Each entry records one listener call as {code, message, data}.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final PayCallback recorder = (code, message, data) -> results.add(new Object[]{code, message, data});

    @Before
    public void setUp() throws Exception {
        // Receivers left in the process-wide broadcast manager by earlier tests are dropped.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new manager that has no
        // receivers.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The host sets up the pay script engine before it shows a cashier view.
        HummerPayManager.getInstance().init(app);
    }

    /** The page context the view rendered its script in, or null. */
    private static a_2 page(UPHMBaseView view) {
        // The field is read by reflection and stays null when loadBundle rendered nothing, which
        // the unknown-bundle test relies on.
        return ReflectionHelpers.getField(view, "hummerContext");
    }

    /** What a rendered page's script calls with its result. */
    private static void pageResult(a_2 page, Map<String, ?> result) {
        // Calls onPayResult the way a page's script would, so the view's result handling runs
        // without any real script logic.
        page.k().callFunction("onPayResult", result);
    }

    private void idle() {
        // Runs the tasks pending on the main looper, so work posted there, such as a relayed
        // result, is done before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netcarViewRendersItsBundleAndReportsResults() throws Exception {
        HummerPayView view = new HummerPayView(app);
        view.setListener(recorder);
        // Without the debug switch the page is inspected right after loadBundle, so rendering has
        // to finish within that call.
        view.loadBundle();
        assertTrue(page(view).getScriptNames().contains("index.js"));

        // Only a code is given, so the listener must see code 2 and a null message.
        pageResult(page(view), Map.of("code", 2));
        assertEquals(2, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }

    @Test
    public void unknownBundleNameRendersNothing() {
        // The third argument names the bundle. An unrecognised name leaves the view without a page
        // instead of throwing.
        HummerPayView view = new HummerPayView(app, "tag", "unipay.unknown");
        view.loadBundle();
        assertNull(page(view));
    }

    @Test
    public void generalAndPrepayViewsRenderTheirBundles() throws Exception {
        HummerGeneralPayView general = new HummerGeneralPayView(app);
        general.setListener(recorder);
        general.loadBundle();
        HummerPrePayView prepay = new HummerPrePayView(app);
        prepay.loadBundle();
        assertTrue(page(prepay).getScriptNames().contains("index.js"));

        // A result without a code reaches the listener as -1, while the message passes through as
        // given.
        pageResult(page(general), Map.of("message", "paid"));
        assertEquals(-1, results.get(0)[0]);
        assertEquals("paid", results.get(0)[1]);
    }

    @Test
    public void externalViewResultIsRelayedOnceToThePayView() throws Exception {
        HummerPayView payView = new HummerPayView(app);
        payView.setListener(recorder);
        HummerExternalPayView external = new HummerExternalPayView(app);
        external.loadBundle();

        // The first result, code 2 with message ok, is relayed. The second, sent after idling,
        // must not produce another listener call.
        pageResult(page(external), Map.of("code", 2, "message", "ok"));
        idle();
        pageResult(page(external), Map.of("code", 3));
        idle();

        assertEquals(1, results.size());
        assertEquals(2, results.get(0)[0]);
        assertEquals("ok", results.get(0)[1]);
    }

    @Test
    public void debugBuildWithLocalBundleSwitchLoadsFromTheDevServer() throws Exception {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.getSharedPreferences("hummer_pay_debug", 0).edit().putBoolean("local_bundle", true).commit();
        List<String> paths = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        // Records every requested path and answers each request with a one-line script that
        // creates a View.
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "var page = new View();".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HummerGeneralPayView view = new HummerGeneralPayView(app);
        try {
            view.loadBundle();
            // Loading is asynchronous here. The loop waits up to 100 rounds of 50 ms, about 5
            // seconds, and idles the main looper each round so work posted there can run.
            for (int i = 0; i < 100 && page(view) == null; i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // Stopping in finally releases the port even when loading or waiting throws.
            server.stop(0);
        }
        // Exactly one request is expected, for the general bundle's path.
        assertEquals(Collections.singletonList("/unipay.hummer.general.js"), paths);
        // Even when loaded from the server, the page lists its script as index.js.
        assertTrue(page(view).getScriptNames().contains("index.js"));
    }

    @Test
    public void unparsableRelayedResultIsDropped() {
        new HummerPayView(app).setListener(recorder);
        // The data extra is not JSON, so after idling no listener call may be recorded.
        LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("com.garmetro.action.PAYRESULT").putExtra("data", "not json"));
        idle();
        assertTrue(results.isEmpty());
    }
}
