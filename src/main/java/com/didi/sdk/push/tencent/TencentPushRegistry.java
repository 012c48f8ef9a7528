/*
 * Maps numeric-topic push listeners onto PushClient message handlers and turns incoming messages
 * into DPushMessage objects for DPushManager. register parses the topic as an int. For the
 * server-down type it picks a route key and a RawListener; otherwise it picks a message key and a
 * PayloadListener. It then records the handler per listener and adds it to PushClient. unregister
 * makes the same key choice and removes the recorded handler. Both handler kinds feed into
 * dispatch, which tags the message with the topic and the TENCENT_PUSH type name.
 */
package com.didi.sdk.push.tencent;

import android.text.TextUtils;

import com.didi.sdk.data.DataLoader;
import com.didi.sdk.data.DataProvider;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.MessageKey;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushHandler;
import com.didi.sdk.push.PushMessage;
import com.didi.sdk.push.RawPushMessage;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushMessage;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashMap;
import java.util.Map;

public class TencentPushRegistry {
    private static final Logger logger = LoggerFactory.getLogger("DiDiPush");
    /**
     * Keeps each listener's handler so that unregister can pass PushClient the exact handler
     * instance that was registered.
     */
    private Map<DPushListener, PushHandler> listeners;
    TencentPushService service;
    DataProvider config;

    TencentPushRegistry() {
        this.listeners = new HashMap<DPushListener, PushHandler>();
        // Both are looked up through DataLoader once, when the registry is built.
        this.service = DataLoader.load(TencentPushService.class);
        this.config = DataLoader.load(DataProvider.class);
    }

    void register(DPushListener listener) {
        int msgType = 0;
        try {
            // A non-numeric topic such as "abc" throws; the error is logged and nothing is
            // registered.
            msgType = Integer.parseInt(listener.getTopic());
        } catch (Exception e) {
            logger.error("register topic error, e = " + e.getMessage() + ",topic = " + listener.getTopic() + ",listener = " + listener);
            e.printStackTrace();
            return;
        }

        MessageKey key = null;
        PushHandler handler = null;
        // Server down requests arrive as raw bytes; all other types carry a PushMsg payload
        if (msgType == MsgType.kMsgTypeCdntSvrDownReq.getValue()) {
            key = MessageKey.Factory.createRouteKey(msgType);
            handler = new RawListener(String.valueOf(msgType), listener);
        } else {
            key = MessageKey.Factory.createMessageKey(msgType);
            handler = new PayloadListener(String.valueOf(msgType), listener);
        }

        listeners.put(listener, handler);
        PushClient.getInstance().addHandler(key, handler);
    }

    static class RawListener implements PushHandler<RawPushMessage> {
        private DPushListener listener;
        private String topic;

        RawListener(String topic, DPushListener listener) {
            this.topic = topic;
            this.listener = listener;
        }

        @Override
        public void onMessage(RawPushMessage pushResponse) {
            logger.info("DiDiPush onReceive,pushResponse = " + pushResponse);
            if (pushResponse == null) {
                return;
            }

            byte[] bytes = pushResponse.getBytes();
            // Raw messages carry no id or sequence, so both are passed as null and dispatch leaves
            // the activity id and push id unset.
            dispatch(bytes, null, null, listener, topic);
        }
    }

    static class PayloadListener implements PushHandler<PushMessage> {
        private DPushListener listener;
        private String topic;

        PayloadListener(String topic, DPushListener listener) {
            this.topic = topic;
            this.listener = listener;
        }

        @Override
        public void onMessage(PushMessage pushResponse) {
            PushMsg pushMsg = null;
            Integer type = null;
            // The type is read only for the log line, and the guard makes a null response or null
            // PushMsg log null instead of failing.
            if (pushResponse != null && pushResponse.getPushMsg() != null) {
                type = pushResponse.getPushMsg().type;
            }
            logger.info("DiDiPush onReceive,pushResponse = " + pushResponse + ",type = " + type);

            if (pushResponse == null) {
                return;
            }

            pushMsg = pushResponse.getPushMsg();
            if (pushMsg == null || pushMsg.payload == null) {
                return;
            }

            // activity_id becomes the message id and p_id the sequence; either may be null, in
            // which case dispatch skips setting it.
            byte[] payload = pushMsg.payload.toByteArray();
            Long msgId = pushMsg.activity_id;
            Long msgSeq = pushMsg.p_id;
            dispatch(payload, msgId, msgSeq, listener, topic);

        }
    }

    /**
     * Data and topic are always set; activity id and push id are set only when present. The
     * original listener goes to DPushManager together with the TENCENT_PUSH type name.
     */
    private static void dispatch(final byte[] bytes, Long msgId,
                          Long msgSeq, DPushListener listener, String topic) {
        final DPushMessage pushMessage = new DPushMessage();
        pushMessage.setData(bytes);
        if (msgId != null) {
            pushMessage.setActivityId(msgId.longValue());
        }
        pushMessage.setTopic(topic);
        if (msgSeq != null) {
            pushMessage.setPushId(msgSeq);
        }

        DPushManager.getInstance()
                .dispatch(DPushType.TENCENT_PUSH.getName(), pushMessage, listener);

    }


    void unregister(DPushListener listener) {
        // An empty topic returns before parsing, so nothing is removed from the map or from
        // PushClient.
        if (TextUtils.isEmpty(listener.getTopic())) {
            return;
        }

        int msgType = 0;
        try {
            msgType = Integer.parseInt(listener.getTopic());
        } catch (Exception e) {
            logger.error("unregister topic error, e = " + e.getMessage() + ",topic = " + listener.getTopic() + ",listener = " + listener);
            e.printStackTrace();
            return;
        }
        PushHandler handler = listeners.remove(listener);
        // Uses the same type test as register, so the key matches the one the handler was added
        // under.
        MessageKey key = msgType == MsgType.kMsgTypeCdntSvrDownReq.getValue()
                ? MessageKey.Factory.createRouteKey(msgType) : MessageKey.Factory.createMessageKey(msgType);
        PushClient.getInstance().removeHandler(key, handler);
    }

    /**
     * Null listeners are ignored. Any other listener goes straight to register, which also logs
     * and swallows a parse failure.
     */
    void registerSafely(DPushListener listener) {
        if (listener == null) {
            return;
        }
        register(listener);
    }

    void unregisterSafely(DPushListener listener) {
        if (listener == null) {
            return;
        }
        unregister(listener);
    }

}
