package com.didi.sdk.push.handler;

/**
 * Service type of the push message handlers (registered in the service registry).
 */
public interface PushMessageHandler {
}
