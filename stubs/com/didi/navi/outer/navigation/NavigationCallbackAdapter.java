/* Stand-in for the closed navigation SDK (not available): no-op engine callbacks. */
package com.didi.navi.outer.navigation;

import com.didi.navi.core.model.NavArrivedEventBackInfo;

public class NavigationCallbackAdapter implements NavigationCallback {
    @Override
    public void onNavigationInfo(String msg, NavigationInfo info, NavigationPlan plan) {
    }

    @Override
    public void onArrived(NavArrivedEventBackInfo info) {
    }
}
