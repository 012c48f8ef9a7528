package com.didi.sdk.push;

import com.didi.sdk.push.handler.PushMessageHandler;

/**
 * The default {@link PushMessageHandler}, registered in the service registry.
 */
public class DefaultPushMessageHandler implements PushMessageHandler {
}
