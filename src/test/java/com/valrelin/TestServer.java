/*
 * Runs a JDK HttpServer on loopback at a free port that answers every path with the current status
 * and body, and records each request as "METHOD uri Content-Type body" in requests. status and
 * body are volatile because the server's handler thread reads them while the test thread may
 * change them through answer. await lets a test wait for asynchronous callbacks by pumping
 * Robolectric's main looper; close stops the server without delay.
 */
package com.valrelin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowLooper;

/** A server on 127.0.0.1 that answers every request with one status and body and keeps "METHOD uri type body". */
public final class TestServer implements AutoCloseable {
    /**
     * Requests are added on the server's thread and read on the test thread, which a copy-on-write
     * list allows without locking.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    public volatile int status = 200;
    public volatile byte[] body = "{}".getBytes(StandardCharsets.UTF_8);

    public TestServer() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // With no Content-Type header, getFirst returns null and the record holds the word
            // "null" in that place.
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + in);
            // An empty body gives length 0, which HttpServer takes as chunked output of unknown
            // length; closing the exchange still ends the response.
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    public String url() {
        // The real port is read back from the bound address, since port 0 was requested.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public TestServer answer(int status, String body) {
        this.status = status;
        this.body = body.getBytes(StandardCharsets.UTF_8);
        // Returning this allows chaining straight after the constructor.
        return this;
    }

    /** Runs the main looper until done() holds or 5 s pass. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Each pass runs tasks already queued on the main looper, then sleeps 10 ms so worker
            // threads can post more.
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the final check; no exception is raised on
        // timeout, so callers must check the result themselves.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
