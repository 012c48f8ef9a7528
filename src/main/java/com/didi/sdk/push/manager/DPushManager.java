package com.didi.sdk.push.manager;

import com.didi.sdk.component.push.PushComponent;
import com.didi.sdk.component.push.PushModule;
import com.didi.sdk.push.PushClient;

/**
 * Takes the listeners' topic subscriptions for the push modules, and hands the messages of every
 * push channel to their listeners, tagged with the channel's name.
 */
public class DPushManager {

    private static final DPushManager instance = new DPushManager();

    public static DPushManager getInstance() {
        return instance;
    }

    private DPushManager() {}

    /** Subscribes listener to its topic: each push module takes the listeners of its own push type. */
    public void subscribe(DPushListener listener) {
        for (PushModule module : PushClient.getInstance().getModules()) {
            if (module instanceof PushComponent) {
                ((PushComponent) module).onSubscribe(listener);
            }
        }
    }

    public void unsubscribe(DPushListener listener) {
        for (PushModule module : PushClient.getInstance().getModules()) {
            if (module instanceof PushComponent) {
                ((PushComponent) module).onUnsubscribe(listener);
            }
        }
    }

    public void dispatch(String pushType, DPushMessage message, DPushListener listener) {
        if (message == null || listener == null) {
            return;
        }
        message.pushType = pushType;
        listener.pushBody(message);
    }
}
