package com.didi.sdk.push.manager;

/**
 * Told of each status change of a push channel.
 */
public interface DPushInfoListener {
    void onPushInfo(DPushInfo info);
}
