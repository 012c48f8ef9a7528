package com.didi.sdk.push.proxy;

/**
 * Service type of the push proxy (registered in the service registry).
 */
public interface PushProxy {
}
