/* Stand-in for the closed navigation SDK (not available): navigation info for the app. */
package com.didi.navi.outer.navigation;

public interface NavigationListener {
    void onNavigationInfo(NavigationInfo info);
}
