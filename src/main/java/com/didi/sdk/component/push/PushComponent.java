package com.didi.sdk.component.push;

import com.didi.sdk.push.manager.DPushListener;

/**
 * A push channel module that takes topic subscriptions.
 */
public interface PushComponent extends PushModule {

    boolean onSubscribe(DPushListener listener);

    void onUnsubscribe(DPushListener listener);
}
