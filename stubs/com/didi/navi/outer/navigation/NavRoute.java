/* Stand-in for the closed navigation SDK (not available): a route the engine can navigate. */
package com.didi.navi.outer.navigation;

public interface NavRoute {
    String getRouteId();
}
