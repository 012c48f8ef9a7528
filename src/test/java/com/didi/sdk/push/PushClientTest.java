/*
 * Drives the push client against a local server over a real socket, on Robolectric's application
 * context. Each test gets a new server on a free port in setUp and closes it in tearDown.
 * startClient points the app's push setting at that server, starts the shared PushClient singleton
 * and returns the client's first frame, which start() requires to be a connect. Tests then send
 * frames from the server and wait on blocking queues with timeouts, so a delivery that never comes
 * fails the test instead of hanging it. Because PushClient is one shared instance, handlers and
 * recorder listeners a test adds are removed before it ends.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.protobuf.UserAgent;
import com.didi.sdk.push.thread.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {

    /**
     * Replaced by a new server in the restart test, so tearDown closes whichever server is current
     * when the test ends.
     */
    private PushServerStandIn server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; port() reports the one chosen.
        server = new PushServerStandIn(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void start() throws Exception {
        assertEquals(Push.KIND_CONNECT, startClient(server, app).kind);
    }

    /** Points the app's push setting at the server and starts the client; returns the connect frame. */
    public static PushServerStandIn.Frame startClient(PushServerStandIn server, Context app) throws Exception {
        server.pointAppAt(app);
        PushClient.getInstance().appState = -1; // no app state left from other tests' activities
        // Device id "d" and app id "a" come back in the connect frame's header as "d\na", as the
        // restart and v2 tests check.
        PushClient.getInstance().start(new PushConfig.Builder().setContext(app).setDeviceId("d").setToken("t")
                .setAppId("a").build());
        return server.next();
    }

    @Test
    public void serverFrameReachesRouteAndMessageHandlers() throws Exception {
        // A frame of this type goes both to the route handler keyed by the frame type and, once
        // its body is read as a PushMsg, to the message handler keyed by that PushMsg's type, 7
        // here.
        int reqType = MsgType.kMsgTypeAppPushMessageReq.getValue();
        List<PushMessage> onMain = new CopyOnWriteArrayList<>();
        // Asks for delivery on the main thread; under Robolectric that looper only runs when
        // idled, hence the idle loop below.
        ThreadedPushHandler<PushMessage> mainHandler = new ThreadedPushHandler<PushMessage>() {
            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MAIN;
            }

            @Override
            public void onMessage(PushMessage message) {
                onMain.add(message);
            }
        };
        BlockingQueue<RawPushMessage> raw = new LinkedBlockingQueue<>();
        PushHandler<RawPushMessage> routeHandler = raw::add;
        // Registered before start, so no server frame can reach the client before its handlers.
        PushClient.getInstance().addHandler(MessageKey.Factory.createMessageKey(7), mainHandler);
        PushClient.getInstance().addHandler(MessageKey.Factory.createRouteKey(reqType), routeHandler);
        start();

        byte[] body = new PushMsg.Builder().type(7).payload(ByteString.of(new byte[]{1, 2})).build().toByteArray();
        server.sendMessage(reqType, "h".getBytes(), body);

        // The route handler gets the frame body byte for byte, not decoded.
        assertArrayEquals(body, raw.poll(5, TimeUnit.SECONDS).getBytes());
        // At most 250 rounds of 20 ms, about 5 s, idling the main looper each round so the posted
        // delivery runs.
        for (int i = 0; i < 250 && onMain.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(7, (int) onMain.get(0).getPushMsg().type);
        assertEquals(ByteString.of(new byte[]{1, 2}), onMain.get(0).getPushMsg().payload);
        PushClient.getInstance().removeHandler(MessageKey.Factory.createMessageKey(7), mainHandler);
        PushClient.getInstance().removeHandler(MessageKey.Factory.createRouteKey(reqType), routeHandler);
    }

    @Test
    public void responseGoesOnceToItsPendingCallback() throws Exception {
        start();
        BlockingQueue<PushCallback.Packet> got = new LinkedBlockingQueue<>();
        // The callback fires without the test sending anything, and its payload equals the body
        // the request frame carried.
        assertTrue(PushClient.getInstance().sendRequest(9, "q".getBytes(), got::add));
        PushServerStandIn.Frame request = server.next();
        assertEquals(Push.KIND_REQUEST, request.kind);

        assertArrayEquals(request.body, got.poll(5, TimeUnit.SECONDS).payload);
        // A second response with the same seq finds no pending callback, because the first
        // delivery removed it, so the queue stays empty for 300 ms.
        server.send(Push.KIND_RESPONSE, 9, request.seq, new byte[0], request.body);
        assertNull(got.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void channelComesBackAfterTheServerRestarts() throws Exception {
        start();
        int port = server.port();
        server.close(); // the server drops the device and comes back on its port
        server = null;
        for (int i = 0; server == null; i++) { // the closed port is released a moment later
            try {
                server = new PushServerStandIn(port);
            } catch (java.net.BindException e) {
                // Gives up after 50 retries of 20 ms, about 1 s, and rethrows the bind error.
                if (i == 50) throw e;
                Thread.sleep(20);
            }
        }

        // The client reconnects by itself; its first frame to the new server is again a connect
        // with the same "d\na" header.
        PushServerStandIn.Frame connect = server.next();
        assertEquals(Push.KIND_CONNECT, connect.kind);
        assertEquals("d\na", new String(connect.header));
        BlockingQueue<PushCallback.Packet> got = new LinkedBlockingQueue<>();
        assertTrue(PushClient.getInstance().sendRequest(9, "q".getBytes(), got::add));
        // The callback's payload has 8 bytes ahead of the request's own data, so "q" is read at
        // offset 8.
        assertEquals("q", new String(got.poll(5, TimeUnit.SECONDS).payload, 8, 1));
    }

    @Test
    public void channelStatusReachesListenersAndOneShotListenerLeaves() throws Exception {
        BlockingQueue<PushInfo> infos = new LinkedBlockingQueue<>();
        PushListener recorder = infos::add;
        // registered is static and outlives a test, so it is cleared before the listener is added.
        OneShotPushListener.registered = false;
        PushClient.getInstance().addPushListener(new OneShotPushListener());
        PushClient.getInstance().addPushListener(recorder);
        start();

        assertEquals(Push.STATUS_CONNECTED, infos.poll(5, TimeUnit.SECONDS).getCode());
        assertTrue(OneShotPushListener.registered);
        OneShotPushListener.registered = false;
        // A direct dispatch no longer reaches the one-shot listener: it left the listener set
        // after its first status.
        PushListenerManager.getInstance().dispatch(new PushInfo());
        assertFalse(OneShotPushListener.registered);
        PushClient.getInstance().removePushListener(recorder);
    }

    @Test
    public void configWithoutTokenDoesNotStart() {
        PushConfig config = new PushConfig.Builder().setContext(app).setDeviceId("d").setToken("").build();
        // An empty token makes start return false.
        assertFalse(PushClient.getInstance().start(config));
    }

    @Test
    public void v2ConnectSendsLengthPrefixedConnInfo() throws Exception {
        UserAgent userAgent = new UserAgent.Builder().model("m").app_version("1").build();
        byte[] ua = userAgent.toByteArray();
        BlockingQueue<Integer> status = new LinkedBlockingQueue<>();
        Push push = new Push(new Push.Callback() {
            public void onMessage(int type, byte[] header, byte[] body) {
            }

            public void onResponse(int type, int seq, byte[] payload) {
            }

            public void onStatus(int code, int subCode, String message) {
                status.add(code);
            }
        });
        new PushImplV2(push).connect(new PushOptions.Builder().setHost("127.0.0.1").setPort(server.port())
                .setTimeout(2).setDeviceId("d").setAppId("a").setUserAgent(userAgent)
                .setToken("abcdef").setMaxRetries(3).build());

        PushServerStandIn.Frame connect = server.next();
        assertEquals(Push.STATUS_CONNECTED, (int) status.poll(5, TimeUnit.SECONDS));
        // Closed as soon as the connection is confirmed; the checks after it only read the
        // captured frame.
        push.closeChannel();
        assertEquals("d\na", new String(connect.header));
        ByteBuffer info = ByteBuffer.wrap(connect.body).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4 + ua.length + 8 + 8 + 4 + 4 + 4 + 6, connect.body.length);
        assertEquals(ua.length, info.getInt());
        info.position(4 + ua.length + 16);
        assertEquals(3, info.getInt());
        info.position(info.position() + 4);
        assertEquals(6, info.getInt());
        assertEquals("abcdef", new String(connect.body, connect.body.length - 6, 6));
    }
}
