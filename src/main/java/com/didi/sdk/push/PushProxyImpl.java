package com.didi.sdk.push;

import com.didi.sdk.push.handler.PushMessageHandler;
import com.didi.sdk.push.proxy.PushProxy;

/**
 * Registered both as a {@link PushMessageHandler} and as the {@link PushProxy}.
 */
public class PushProxyImpl implements PushMessageHandler, PushProxy {
}
