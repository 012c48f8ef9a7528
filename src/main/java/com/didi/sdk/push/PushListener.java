/*
 * Receives each PushInfo that PushListenerManager dispatches.
 */
package com.didi.sdk.push;

public interface PushListener {
    void onPush(PushInfo pushInfo);
}
