/* Stand-in for the closed navigation SDK (not available): business settings. */
package com.didi.navi.outer.navigation;

public final class NavigationConfig {
    public static int bizType = 0;

    private NavigationConfig() {
    }
}
