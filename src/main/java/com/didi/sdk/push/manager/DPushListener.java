package com.didi.sdk.push.manager;

/**
 * Subscribes to one topic on one push channel and receives its messages.
 */
public interface DPushListener {

    String getTopic();

    DPushType getPushType();

    void pushBody(DPushMessage message);
}
