package com.didi.sdk.push.manager;

/**
 * Hands the messages of every push channel to their listeners, tagged with the channel's name.
 */
public class DPushManager {

    private static final DPushManager instance = new DPushManager();

    public static DPushManager getInstance() {
        return instance;
    }

    private DPushManager() {}

    public void dispatch(String pushType, DPushMessage message, DPushListener listener) {
        if (message == null || listener == null) {
            return;
        }
        message.pushType = pushType;
        listener.pushBody(message);
    }
}
