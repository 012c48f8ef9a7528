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
import com.didi.payment.hummer.HummerEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
    private final List<a_2> contexts = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();
    private final PayCallback recorder = (code, message, data) -> results.add(new Object[]{code, message, data});

    @Before
    public void setUp() throws Exception {
        // Receivers left in the process-wide broadcast manager by earlier tests are dropped.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        HummerEngine.getInstance().setJSContextListener(contexts::add);
    }

    /** What a rendered page's script calls with its result. */
    private static void pageResult(a_2 page, Map<String, ?> result) {
        page.k().callFunction("onPayResult", result);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void netcarViewRendersItsBundleAndReportsResults() throws Exception {
        HummerPayView view = new HummerPayView(app);
        view.setListener(recorder);
        view.loadBundle();
        assertEquals(1, contexts.size());
        assertEquals(Collections.singletonList("index.js"), contexts.get(0).getScriptNames());

        pageResult(contexts.get(0), Map.of("code", 2));
        assertEquals(2, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }

    @Test
    public void unknownBundleNameRendersNothing() {
        new HummerPayView(app, "tag", "unipay.unknown").loadBundle();
        assertTrue(contexts.isEmpty());
    }

    @Test
    public void generalAndPrepayViewsRenderTheirBundles() throws Exception {
        HummerGeneralPayView general = new HummerGeneralPayView(app);
        general.setListener(recorder);
        general.loadBundle();
        new HummerPrePayView(app).loadBundle();
        assertEquals(2, contexts.size());

        pageResult(contexts.get(0), Map.of("message", "paid"));
        assertEquals(-1, results.get(0)[0]);
        assertEquals("paid", results.get(0)[1]);
    }

    @Test
    public void externalViewResultIsRelayedOnceToThePayView() throws Exception {
        HummerPayView payView = new HummerPayView(app);
        payView.setListener(recorder);
        HummerExternalPayView external = new HummerExternalPayView(app);
        external.loadBundle();
        assertEquals(1, contexts.size());

        pageResult(contexts.get(0), Map.of("code", 2, "message", "ok"));
        idle();
        pageResult(contexts.get(0), Map.of("code", 3));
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
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "var page = new View();".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            new HummerGeneralPayView(app).loadBundle();
            for (int i = 0; i < 100 && contexts.isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals(Collections.singletonList("/unipay.hummer.general.js"), paths);
        assertEquals(1, contexts.size());
    }

    @Test
    public void unparsableRelayedResultIsDropped() {
        new HummerPayView(app).setListener(recorder);
        LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("com.garmetro.action.PAYRESULT").putExtra("data", "not json"));
        idle();
        assertTrue(results.isEmpty());
    }
}
