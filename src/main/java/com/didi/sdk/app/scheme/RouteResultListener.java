/*
 * Receives the DRouter Result that SchemeDispatcherActivity gets back from a route.
 */
package com.didi.sdk.app.scheme;

import com.didi.drouter.router.Result;

public interface RouteResultListener {
    void onRoute(Result route);
}
