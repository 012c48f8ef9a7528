/*
 * Runs HttpHelper's form post, JSON post, get and download against a local TestServer and checks
 * the raw requests it sends and the result it reports. Results arrive asynchronously, so each test
 * polls with TestServer.await until a Recorder field or a local slot is set. Failures arrive as a
 * JSON object whose "a" field holds the code. "-2" is for an HTTP error status, "-3" for a body
 * that is not a JSON object, and "-1" for a refused connection, which also carries a "c" field.
 */
package com.valrelin.function.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.didichuxing.foundation.net.rpc.http.e;
import com.valrelin.TestServer;
import com.valrelin.function.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHelperTest {

    /**
     * Keeps the last success and failure objects so a test can wait for either one and then assert
     * on it.
     */
    private static class Recorder implements JsonCallback {
        /**
         * volatile so the polling test thread sees the write made by the callback.
         */
        volatile JSONObject ok;
        volatile JSONObject failed;

        @Override
        public void onSuccess(JSONObject resultJson) {
            ok = resultJson;
        }

        @Override
        public void onFailure(JSONObject resultJson) {
            failed = resultJson;
        }
    }

    /**
     * Sets the application on every call, before asking ClientManager for the client under an
     * empty key.
     */
    private e client() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        return ClientManager.getInstance().getClient("");
    }

    @Test
    public void formPostAndDownloadGoOverHttp() throws Exception {
        try (TestServer server = new TestServer().answer(200, "{\"ok\":1}")) {
            Recorder cb = new Recorder();
            HttpHelper.postForm(client(), server.url() + "/p", null, null,
                    Collections.<String, Object>singletonMap("q", "a b"), cb);
            TestServer.await(() -> cb.ok != null);
            assertEquals(1, cb.ok.getInt("ok"));
            // Form encoding turns the space in "a b" into "+".
            assertEquals("POST /p application/x-www-form-urlencoded q=a+b", server.requests.get(0));

            // 2 KB of zeros with one marked byte at index 7, so assertArrayEquals catches a
            // shifted or truncated body.
            byte[] file = new byte[2048];
            file[7] = 7;
            // Replaces only the body the server sends; the earlier answer call set the status to
            // 200.
            server.body = file;
            final List<Integer> progress = new ArrayList<>();
            final byte[][] got = new byte[1][];
            HttpHelper.download(client(), server.url() + "/f.zip", new DownloadCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    got[0] = bytes;
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(int p) {
                    progress.add(p);
                }
            });
            TestServer.await(() -> got[0] != null);
            assertArrayEquals(file, got[0]);
            // Only the last progress report is checked: a completed download ends at 100.
            assertEquals(100, (int) progress.get(progress.size() - 1));
        }
    }

    @Test
    public void getSendsQueryValuesEncoded() throws Exception {
        try (TestServer server = new TestServer().answer(200, "{\"ok\":1}")) {
            Recorder cb = new Recorder();
            // Query values are URL-encoded as UTF-8: space becomes +, & becomes %26, = becomes %3D
            // and é becomes %C3%A9, so the value cannot split into extra parameters.
            HttpHelper.get(client(), server.url() + "/g", null, Collections.<String, Object>singletonMap("q", "a b&c=\u00e9"), cb);
            // Waits for either callback, since only the recorded request line is checked here.
            TestServer.await(() -> cb.ok != null || cb.failed != null);
            assertEquals("GET /g?q=a+b%26c%3D%C3%A9 null ", server.requests.get(0));
        }
    }

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        // Keeps the server's URL so that a request can be sent after try-with-resources closes the
        // server, and that request must fail with "-1".
        String closed;
        try (TestServer server = new TestServer().answer(404, "{}")) {
            closed = server.url();
            Recorder notFound = new Recorder();
            HttpHelper.get(client(), server.url() + "/p", null, Collections.<String, Object>singletonMap("x", 1), notFound);
            TestServer.await(() -> notFound.failed != null);
            assertEquals("-2", notFound.failed.getString("a"));
            // The integer 1 goes out as x=1, unlike the script bridge's doubles.
            assertEquals("GET /p?x=1 null ", server.requests.get(0));

            // A 200 status with a JSON array body; the callback must still fail, with code "-3".
            server.answer(200, "[1]");
            Recorder notObject = new Recorder();
            HttpHelper.postJson(client(), server.url() + "/j", null, null, Collections.singletonMap("k", "v"), notObject);
            TestServer.await(() -> notObject.failed != null);
            assertEquals("-3", notObject.failed.getString("a"));
            assertEquals("POST /j application/json {\"k\":\"v\"}", server.requests.get(1));
        }
        Recorder refused = new Recorder();
        HttpHelper.get(client(), closed + "/none", null, null, refused);
        TestServer.await(() -> refused.failed != null);
        assertEquals("-1", refused.failed.getString("a"));
        // A refused connection also fills "c", and ok stays null.
        assertNotNull(refused.failed.opt("c"));
        assertNull(refused.ok);
    }
}
