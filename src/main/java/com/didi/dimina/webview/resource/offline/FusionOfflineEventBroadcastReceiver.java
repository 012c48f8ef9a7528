/*
 * Receives broadcasts whose action is "fusion_offline_event" and, for event type "1", passes the
 * string found under extras key "1" to OfflineBundleManager. onReceive checks the action and event
 * type, dispatchEventKey drops empty values and skips the event when offline mode is off, and
 * EventHandler delivers message 10023 to the manager. If the manager is not yet initialized, the
 * handler re-posts a copy every 2000 ms until it is.
 */
package com.didi.dimina.webview.resource.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 接收离线包组件下发的事件处理
 * action: fusion_offline_event
 * extras
 * key:fusion_offline_event_type  事件类型：
 * 0:默认值
 * 1:读取 extras 中 key 为 "1" 的值并交给离线包manager处理
 */
public class FusionOfflineEventBroadcastReceiver extends BroadcastReceiver {

    // 定义KEY字段
    private static final String TOPIC = "fusion_offline_event";
    private static final String KEY_OFFLINE_EVENT_TYPE = "fusion_offline_event_type";

    // 定义离线包组件下发事件类型
    private static final String EVENT_TYPE_DEFAULT = "0";
    private static final String EVENT_TYPE_PULL_WS = "1";

    /**
     * Bound to the looper of the thread that creates the receiver, so handleMessage runs on that
     * thread.
     */
    EventHandler handler = new EventHandler(Looper.myLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle args = extractBundle(intent);
        if (args == null) {
            return;
        }
        // A missing type falls back to "0", which no case matches, so such a broadcast does
        // nothing.
        String eventType = args.getString(KEY_OFFLINE_EVENT_TYPE, EVENT_TYPE_DEFAULT);
        switch (eventType) {
            case EVENT_TYPE_PULL_WS: {
                dispatchEventKey(args, "1");
                break;
            }
        }
    }

    private Bundle extractBundle(Intent intent) {
        if (intent == null) {
            return null;
        }
        String topic = intent.getAction();
        if (topic == null || topic.isEmpty()) {
            return null;
        }
        // Any other action yields null, and onReceive ignores the intent.
        if (topic.equals(FusionOfflineEventBroadcastReceiver.TOPIC)) {
            return intent.getExtras();
        }
        return null;
    }

    private void dispatchEventKey(Bundle bundle, String key) {
        String value = bundle.getString(key);
        // A missing or empty value is dropped before it reaches the handler.
        if (value == null || value.isEmpty()) {
            return;
        }
        // With offline mode off, the event is discarded rather than queued for later.
        if (OfflineBundleManager.isOfflineEnabled()) {
            Message message = handler.obtainMessage();
            // 10023 is the only code handleMessage acts on; any other code is ignored.
            message.what = 10023;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    static class EventHandler extends Handler {

        public EventHandler() {
            super();
        }

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 如果离线包manager没有初始化，则重新等待
            if (!OfflineBundleManager.getInstance().isInitialized()) {
                resendDelayed(msg);
                return;
            }
            switch (msg.what) {
                case 10023: {
                    String id = (String) msg.obj;
                    OfflineBundleManager.getInstance().handleOfflineEvent(id);
                    break;
                }
            }
        }

        // 重试
        void resendDelayed(Message msg) {
            // A fresh Message is needed because the looper recycles the one being handled once
            // handleMessage returns.
            Message msgCopy = this.obtainMessage(msg.what, msg.obj);
            sendMessageDelayed(msgCopy, 2000);
        }
    }
}
