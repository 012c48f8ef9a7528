/*
 * Drives a map marker update through the running container and checks which thread fetches its
 * remote icon and when the marker appears. A local HTTP server serves the icon and, on each
 * request, records the names of running task threads. The launcher starts the container activity,
 * the marker goes in through invoke, and the test then pumps the paused main looper until the
 * overlay exists.
 */
package com.didi.dimina.container.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralavan.dimina.bridge.plugin.map.MapSubJSBridge;
import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.common.map.Map;
import com.didi.common.map.model.w;
import com.didi.dimina.container.DMMina;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /** A map marker's web icon is fetched on the container's task thread and drawn on the main thread. */
    @Test
    public void webMarkerIconIsFetchedOnTheSagaThreadAndTheMarkerDrawnOnMain() throws Exception {
        // The decoded bytes are the icon body, and their length is sent as the response length
        // below.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Written from the server's handler thread and read on the test thread, so it needs a
        // concurrent list.
        List<String> fetchers = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the icon URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/i.png", exchange -> {
            // Snapshots all live threads while the request is being served; a task thread that is
            // RUNNABLE at this point is counted as the fetcher, and only the first name recorded
            // is asserted.
            Thread.getAllStackTraces().keySet().forEach(t -> {
                if (t.getName().startsWith("[Thread-Saga]") && t.getState() == Thread.State.RUNNABLE) {
                    fetchers.add(t.getName());
                }
            });
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
            // The launcher's next started intent opens the container activity, so the container is
            // set up the same way the app starts it.
            DMMina mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get().getMina();
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/i.png";
            mina.invoke("updateMap", new JSONObject("{\"markers\":[{\"id\":\"a\",\"latitude\":30,\"longitude\":120,"
                    + "\"iconPath\":\"" + icon + "\"}]}"), null);
            Map map = mina.getContainer().getNavigator().getCurrentPage().getMap();
            // Right after invoke the overlay is still absent, which shows that the download and
            // drawing happen later and not inside the call.
            assertNull(map.getOverlay("a"));
            // Up to 100 rounds of 50 ms, about 5 s in all: the sleep gives the background fetch
            // time, and idling the main looper runs whatever drawing has been posted to it.
            for (int i = 0; i < 100 && map.getOverlay("a") == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(map.getOverlay("a") instanceof w);
            // The first recorded fetcher must be task thread number 0.
            assertEquals("[Thread-Saga]-0", fetchers.get(0));
        } finally {
            server.stop(0);
            // Releases the bridges held by MapSubJSBridge so they do not carry into later tests in
            // this JVM.
            MapSubJSBridge.destroyAll();
        }
    }
}
