package com.didi.sdk.app.scheme;

/**
 * The router callback that SchemeDispatcherActivity hands to the router.
 */
public interface RouterCallback extends com.didi.drouter.router.RouterCallback {
}
