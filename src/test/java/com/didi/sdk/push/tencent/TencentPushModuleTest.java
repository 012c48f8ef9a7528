/*
 * Runs the Tencent push module on top of PushClient. setUp starts a local server and the client
 * through PushClientTest.startClient. Tests subscribe DPushListeners by topic through
 * DPushManager, send frames from the server and wait on each listener's queue. A topic is a
 * number: the type inside a PushMsg, or the frame type for server-down frames. The other case
 * shown is a non-numeric topic, which gets nothing.
 */
package com.didi.sdk.push.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushClientTest;
import com.didi.sdk.push.PushServerStandIn;
import com.didi.sdk.push.manager.DPushInfo;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushMessage;
import com.didi.sdk.push.manager.DPushType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentPushModuleTest {

    private PushServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new PushServerStandIn(0);
        PushClientTest.startClient(server, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static Listener listener(String topic) {
        return new Listener(topic);
    }

    @Test
    public void subscribedTopicGetsPayloadUntilUnsubscribed() throws Exception {
        Listener listener = listener("7");
        DPushManager.getInstance().subscribe(listener);
        int reqType = MsgType.kMsgTypeAppPushMessageReq.getValue();
        // activity_id and p_id come back as the message's activity id and push id; topic "7"
        // matches PushMsg type 7.
        byte[] body = new PushMsg.Builder().type(7).payload(ByteString.of(new byte[]{1, 2}))
                .activity_id(5L).p_id(9L).build().toByteArray();
        server.sendMessage(reqType, "h".getBytes(), body);

        DPushMessage message = listener.messages.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{1, 2}, message.getData());
        assertEquals(5, message.getActivityId());
        assertEquals(9, message.getPushId());
        assertEquals("7", message.getTopic());
        assertEquals(DPushType.TENCENT_PUSH.getName(), message.getPushType());

        DPushManager.getInstance().unsubscribe(listener);
        server.sendMessage(reqType, "h".getBytes(), body);
        // After unsubscribe, nothing arrives within 300 ms.
        assertNull(listener.messages.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverDownTopicGetsRawBodyUntilUnsubscribed() throws Exception {
        // The server-down frame type is the topic itself, and its body reaches the listener as
        // sent, {4}, without being read as a PushMsg.
        int downType = MsgType.kMsgTypeCdntSvrDownReq.getValue();
        Listener listener = listener(String.valueOf(downType));
        DPushManager.getInstance().subscribe(listener);
        server.sendMessage(downType, new byte[0], new byte[]{4});
        assertArrayEquals(new byte[]{4}, listener.messages.poll(5, TimeUnit.SECONDS).getData());

        DPushManager.getInstance().unsubscribe(listener);
        server.sendMessage(downType, new byte[0], new byte[]{4});
        assertNull(listener.messages.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void nonNumericTopicIsIgnoredOnSubscribeAndUnsubscribe() throws Exception {
        Listener numbered = listener("7");
        Listener named = listener("news");
        DPushManager.getInstance().subscribe(numbered);
        DPushManager.getInstance().subscribe(named);
        // Subscribing and unsubscribing "news" has no effect, so the "7" subscription still
        // receives the message and "news" gets nothing.
        DPushManager.getInstance().unsubscribe(named);
        byte[] body = new PushMsg.Builder().type(7).payload(ByteString.of(new byte[]{3})).build().toByteArray();
        server.sendMessage(MsgType.kMsgTypeAppPushMessageReq.getValue(), "h".getBytes(), body);
        assertArrayEquals(new byte[]{3}, numbered.messages.poll(5, TimeUnit.SECONDS).getData());
        assertNull(named.messages.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void channelStatusReachesPushInfoListeners() throws Exception {
        BlockingQueue<DPushInfo> infos = new LinkedBlockingQueue<>();
        ((TencentPushModule) PushClient.getInstance().getModules().get(0)).addPushInfoListener(infos::add);
        // Starting the client against a second server makes it connect there; success shows as
        // status code 0 with "host:port" as the message.
        try (PushServerStandIn second = new PushServerStandIn(0)) {
            PushClientTest.startClient(second, RuntimeEnvironment.getApplication());
            String address = "127.0.0.1:" + second.port();
            DPushInfo got;
            do { // the first server's status may still be on its way
                got = infos.poll(5, TimeUnit.SECONDS);
            } while (got.getCode() != 0 || !address.equals(got.getMessage()));
            assertEquals(address, got.getMessage());
        }
    }

    /**
     * Records every message on a thread-safe queue; its topic is fixed at creation and its push
     * type is always TENCENT_PUSH.
     */
    private static class Listener implements DPushListener {
        final String topic;
        final BlockingQueue<DPushMessage> messages = new LinkedBlockingQueue<>();

        Listener(String topic) {
            this.topic = topic;
        }

        public String getTopic() {
            return topic;
        }

        public DPushType getPushType() {
            return DPushType.TENCENT_PUSH;
        }

        public void pushBody(DPushMessage message) {
            messages.add(message);
        }
    }
}
