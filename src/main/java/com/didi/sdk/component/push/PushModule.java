package com.didi.sdk.component.push;

/**
 * Service type of the push channel modules (registered in the service registry).
 */
public interface PushModule {
}
