/* Stand-in for the closed navigation SDK (not available): engine callbacks for matched positions and arrival. */
package com.didi.hawiinav.navigation;

import com.didi.navi.core.model.NavArrivedEventBackInfo;

public interface NavigationCallback {
    void onMatchedPosition(String routeId, MatchedPosition position, Object extra, boolean fromSimulation);

    void onRouteArrived(String routeId, NavArrivedEventBackInfo info);
}
