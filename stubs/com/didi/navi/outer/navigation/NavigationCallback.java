/* Stand-in for the closed navigation SDK (not available): engine callbacks. */
package com.didi.navi.outer.navigation;

import com.didi.navi.core.model.NavArrivedEventBackInfo;

public interface NavigationCallback {
    void onNavigationInfo(String msg, NavigationInfo info, NavigationPlan plan);

    void onArrived(NavArrivedEventBackInfo info);
}
