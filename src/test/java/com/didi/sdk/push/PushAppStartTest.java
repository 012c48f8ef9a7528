/*
 * Starts the app from its manifest with the push server listening locally, and checks from the
 * server's side what the push client sends. The signed-in and signed-out application classes
 * prepare everything in beforeStart, before the app starts: consent, the session ticket, the push
 * setting and a device id. Each test then reads the server's frames in order. A connect frame
 * carries the device id in its header and the ticket at the end of its body. A state frame carries
 * 1 while an activity is started and 0 after the last one stops. newProcess resets statics that
 * would otherwise survive from one test's app into the next.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.bralavan.shopkeeper.AppStartTest;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushMessage;
import com.didi.sdk.push.manager.DPushType;
import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/**
 * The app's start from its manifest with consent and a signed-in session stored and the push server
 * stand-in running on this machine: the app connects the push client by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushAppStartTest.SignedInApplication.class)
public class PushAppStartTest {

    /**
     * Static because the application class starts the server during app start, and the tests read
     * from it afterwards.
     */
    static PushServerStandIn server;

    /**
     * Consent stored as AppStartTest stores it, the session as the login store keeps it (its
     * "ticket" in the preferences "login_store"), and the push setting pointing at the server.
     */
    public static class SignedInApplication extends AppStartTest.ConsentGivenApplication {
        @Override
        protected void beforeStart(Context base) {
            super.beforeStart(base);
            try {
                // The server must exist before pointAppAt writes its location into the app's push
                // setting.
                server = new PushServerStandIn(0);
            } catch (IOException e) {
                // If the server cannot be created, the app start is aborted and the test fails
                // early.
                throw new IllegalStateException(e);
            }
            server.pointAppAt(base);
            // Runs before the app starts, so the client begins without state left by an earlier
            // test.
            newProcess();
            // tk1 is the ticket the first connect frame must carry.
            base.getSharedPreferences("login_store", Context.MODE_PRIVATE).edit().putString("ticket", "tk1").commit();
            // A device has an Android id (the app's device id); Robolectric's has none until set.
            Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        }
    }

    /** Started without a session: the same, with no ticket stored. */
    public static class SignedOutApplication extends SignedInApplication {
        @Override
        protected void beforeStart(Context base) {
            super.beforeStart(base);
            // The ticket is removed after the parent stored it, so everything else matches the
            // signed-in start.
            base.getSharedPreferences("login_store", Context.MODE_PRIVATE).edit().remove("ticket").commit();
        }
    }

    /** A new process knows no app state and no started activity yet (statics outlive a test's app). */
    static void newProcess() {
        // -1 is set so that no app state from an earlier test counts as known.
        PushClient.getInstance().appState = -1;
        try {
            // The list is private, so it is cleared by reflection. A leftover entry would
            // otherwise stop the next first start from being reported.
            java.lang.reflect.Field started = ActivityMonitor.class.getDeclaredField("activities");
            started.setAccessible(true);
            ((java.util.List<?>) started.get(ActivityMonitor.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Each app start creates a new server, so the previous one is closed after every test.
        server.close();
    }

    private static String connectedToken() throws InterruptedException {
        // Blocks until the server has a frame; the first one expected is the connect.
        PushServerStandIn.Frame connect = server.next();
        assertEquals(Push.KIND_CONNECT, connect.kind);
        assertEquals("device-1\n", new String(connect.header)); // no app id set: none sent
        // The body ends with the ticket, and both tickets used here are three characters long, so
        // the last three bytes hold it.
        return new String(connect.body).substring(connect.body.length - 3);
    }

    @Test
    public void appConnectsWithStoredSessionGetsPushesAndAnswersReconnectsOnSignInAndClosesOnSignOut() throws Exception {
        assertEquals("tk1", connectedToken());

        BlockingQueue<PushMessage> handled = new LinkedBlockingQueue<>();
        PushHandler<PushMessage> handler = handled::add;
        // A handler keyed by message type 7 and a subscriber to topic 7 must both receive the same
        // pushed message.
        PushClient.getInstance().addHandler(MessageKey.Factory.createMessageKey(7), handler);
        BlockingQueue<DPushMessage> subscribed = new LinkedBlockingQueue<>();
        DPushListener listener = new DPushListener() {
            public String getTopic() {
                return "7";
            }

            public DPushType getPushType() {
                return DPushType.TENCENT_PUSH;
            }

            public void pushBody(DPushMessage message) {
                subscribed.add(message);
            }
        };
        DPushManager.getInstance().subscribe(listener);
        // The push body is a PushMsg of type 7 with two payload bytes, sent as an app push request
        // with header h.
        byte[] body = new PushMsg.Builder().type(7).payload(ByteString.of(new byte[]{1, 2})).build().toByteArray();
        server.sendMessage(MsgType.kMsgTypeAppPushMessageReq.getValue(), "h".getBytes(), body);
        // poll waits up to five seconds for delivery. On a timeout it returns null, and the call
        // on it fails the test.
        assertEquals(7, (int) handled.poll(5, TimeUnit.SECONDS).getPushMsg().type);
        assertArrayEquals(new byte[]{1, 2}, subscribed.poll(5, TimeUnit.SECONDS).getData());
        // Both are removed because the client and the manager are singletons shared with later
        // tests.
        PushClient.getInstance().removeHandler(MessageKey.Factory.createMessageKey(7), handler);
        DPushManager.getInstance().unsubscribe(listener);

        BlockingQueue<PushCallback.Packet> answers = new LinkedBlockingQueue<>();
        // While connected, sendRequest returns true; the server must see a request frame, and its
        // answer arrives through the callback.
        assertTrue(PushClient.getInstance().sendRequest(9, "q".getBytes(), answers::add));
        assertEquals(Push.KIND_REQUEST, server.next().kind);
        PushCallback.Packet answer = answers.poll(5, TimeUnit.SECONDS);
        // In the answer's payload, the request bytes start after 8 leading bytes, so the byte at
        // offset 8 is q.
        assertEquals("q", new String(answer.payload, 8, 1));

        // Saving a new ticket must make the client connect again with tk2.
        signIn("tk2");
        assertEquals("tk2", connectedToken());
        LoginStore.getInstance().clearLoginInfo(); // signed out: the session's channel closes
        // Sign-out is handled on the main looper, which must idle before the closed channel can be
        // observed.
        shadowOf(Looper.getMainLooper()).idle();
        // With the channel closed, sendRequest must now return false.
        assertFalse(PushClient.getInstance().sendRequest(9, "q".getBytes(), answers::add));
    }

    private static void signIn(String ticket) {
        LoginStatusData signIn = new LoginStatusData();
        signIn.ticket = ticket;
        LoginStore.getInstance().saveStatusData(signIn);
        // The login change is handled on the main looper; idling lets the client react before
        // frames are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(application = SignedOutApplication.class)
    public void aSignInAfterAStartWithoutSessionConnectsToldTheAppIsInFront() throws Exception {
        // An activity is started before sign-in. The client therefore already knows the app is in
        // front and sends state 1 right after the connect frame.
        Robolectric.buildActivity(Activity.class).setup();
        signIn("tk2");
        assertEquals("tk2", connectedToken());
        PushServerStandIn.Frame state = server.next();
        assertEquals(PushClient.APP_EVENT_STATE, state.type);
        assertEquals(1, ByteBuffer.wrap(state.body).getInt());
    }

    @Test
    public void eachConnectionIsToldTheAppsForegroundState() throws Exception {
        assertEquals("tk1", connectedToken());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        signIn("tk2");
        PushServerStandIn.Frame frame = server.next();
        // The first connection may send one or more state frames before the new connect frame, and
        // each of them must say 1.
        while (frame.kind != Push.KIND_CONNECT) { // the first connection's state frame(s)
            assertEquals(1, ByteBuffer.wrap(frame.body).getInt());
            frame = server.next();
        }
        assertEquals("tk2", new String(frame.body).substring(frame.body.length - 3));
        PushServerStandIn.Frame state = server.next();
        assertEquals(PushClient.APP_EVENT_STATE, state.type);
        assertEquals(1, ByteBuffer.wrap(state.body).getInt());
        // Stopping the only started activity must send 0 on the live connection.
        activity.stop();
        assertEquals(0, ByteBuffer.wrap(server.next().body).getInt());
    }
}
