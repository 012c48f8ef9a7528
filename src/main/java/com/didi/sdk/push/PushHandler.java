/*
 * Receives messages of one BaseMessage subtype from PushDispatcher.
 */
package com.didi.sdk.push;

public interface PushHandler<T extends BaseMessage> {
    void onMessage(T message);
}
