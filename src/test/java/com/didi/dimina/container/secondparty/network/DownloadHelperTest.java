/*
 * Tests file download and upload against a local HTTP server that is started on a free port before
 * each test and stopped after. The server has four paths: a ten-byte file, a slow path that waits
 * three seconds and closes without a response, an upload echo that reports the body size, and a
 * 404. One test goes from the app start through the container's downloadFile, abortDownloadTask
 * and uploadFile calls. The others call DownloadHelper directly: executeCall builds the call,
 * enqueueDownload runs it, and abortCall cancels it by task id.
 */
package com.didi.dimina.container.secondparty.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bralavan.shopkeeper.business.ShopKeeperDiminaActivity;
import com.bralavan.shopkeeper.ui.MainActivity;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;

import com.didi.dimina.container.service.network.DownloadCallback;
import com.didi.dimina.container.service.network.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import didihttp.o;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            byte[] body = "0123456789".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                // The three-second delay keeps the call in flight long enough to be aborted, after
                // which the exchange closes with no status sent.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.createContext("/upload", exchange -> {
            // Answers with the byte count of the request body, so a ten-byte upload reads back as
            // "10 bytes".
            byte[] body = (exchange.getRequestBody().readAllBytes().length + " bytes").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Runs one download to its end and returns the callback events in order. Progress appears as
     * read/total strings, then the result JSON, then "complete", or an exception on error; the
     * latch opens on onComplete or onError.
     */
    private List<Object> download(String taskId, String path, File target) throws Exception {
        List<Object> events = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        DownloadService.RequestParams params = new DownloadService.RequestParams();
        params.url = base + path;
        params.filePath = target.getPath();
        DownloadHelper helper = new DownloadHelper();
        o client = new o();
        helper.enqueueDownload(taskId, helper.executeCall(taskId, params, client), params, new DownloadCallback() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
                events.add(bytesRead + "/" + contentLength);
            }

            @Override
            public void onError(Exception e) {
                events.add(e);
                done.countDown();
            }

            @Override
            public void onResult(JSONObject result) {
                events.add(result);
            }

            @Override
            public void onComplete() {
                events.add("complete");
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Once the task has finished, aborting it by id returns false.
        assertFalse(helper.abortCall(taskId, client));
        return events;
    }

    @Test
    public void jsDownloadFromTheAppStartWritesTheFileReportsProgressAndAbortCancels() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        DMMina mina = Robolectric.buildActivity(ShopKeeperDiminaActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get().getMina();
        List<String> progress = new CopyOnWriteArrayList<>();
        // Records each progress event with its progress value, so a finished transfer shows as the
        // event name followed by 100.
        mina.f().addListener((event, message) -> progress.add(event + " " + message.optLong("progress")));
        BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();
        // Queues each JSON result the container passes back, for the test to poll.
        c_2 callback = args -> results.add((JSONObject) args[0]);

        File target = new File(tmp.getRoot(), "d/x.bin");
        assertTrue(mina.invoke("downloadFile", new JSONObject().put("taskId", "t1").put("url", base + "/file")
                .put("filePath", target.getPath()), callback));
        JSONObject result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(200, result.getJSONObject("data").getInt("statusCode"));
        // All ten bytes were written, and the missing d subdirectory was created on the way.
        assertEquals(10, target.length());
        assertTrue(progress.contains("onDownloadTaskProgressUpdate 100"));

        // Task t2 targets the slow path and is aborted while the server is still sleeping. The
        // abort reports success at once, and the download's own result then arrives with success
        // false.
        mina.invoke("downloadFile", new JSONObject().put("taskId", "t2").put("url", base + "/slow"), callback);
        List<JSONObject> aborted = new ArrayList<>();
        mina.invoke("abortDownloadTask", new JSONObject().put("taskId", "t2"), args -> aborted.add((JSONObject) args[0]));
        assertTrue(aborted.get(0).getBoolean("success"));
        assertFalse(results.poll(5, TimeUnit.SECONDS).getBoolean("success"));

        // Uploads the file just downloaded, so the echo answers "10 bytes" and upload progress
        // reaches 100.
        mina.invoke("uploadFile", new JSONObject().put("url", base + "/upload").put("filePath", target.getPath()), callback);
        assertEquals("10 bytes", results.poll(10, TimeUnit.SECONDS).getJSONObject("data").getString("data"));
        assertTrue(progress.contains("onUploadTaskProgressUpdate 100"));
    }

    @Test
    public void nonSuccessStatusGivesEmptyDataAndNoFile() throws Exception {
        File target = new File(tmp.getRoot(), "y.bin");
        // On a 404 the helper reports a result with that status and an empty data object, and no
        // target file is written.
        List<Object> events = download("t2", "/missing", target);
        JSONObject result = (JSONObject) events.get(0);
        assertEquals(404, result.getInt("statusCode"));
        assertEquals(0, result.getJSONObject("data").length());
        assertFalse(target.exists());
    }

    @Test
    public void abortCancelsTheRunningCallOfTheTask() throws Exception {
        DownloadService.RequestParams params = new DownloadService.RequestParams();
        params.url = base + "/slow";
        params.filePath = new File(tmp.getRoot(), "z.bin").getPath();
        DownloadHelper helper = new DownloadHelper();
        o client = new o();
        didihttp.e call = helper.executeCall("t3", params, client);
        // Aborting with an empty id, or with an id whose call has not yet been enqueued, returns
        // false.
        assertFalse(helper.abortCall("", client));
        assertFalse(helper.abortCall("t3", client));
        CountDownLatch failed = new CountDownLatch(1);
        helper.enqueueDownload("t3", call, params, new DownloadCallback() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
            }

            @Override
            public void onError(Exception e) {
                failed.countDown();
            }

            @Override
            public void onResult(JSONObject result) {
            }

            @Override
            public void onComplete() {
            }
        });
        // After enqueueDownload the call is tracked under t3, so abort returns true and call.d()
        // then reads true. The cancelled download ends in onError within five seconds.
        assertTrue(helper.abortCall("t3", client));
        assertTrue(call.d());
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
