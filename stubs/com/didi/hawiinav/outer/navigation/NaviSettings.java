/* Stand-in for the closed navigation SDK (not available): engine switches. */
package com.didi.hawiinav.outer.navigation;

public final class NaviSettings {
    public static boolean useNativeMatch = false;

    private NaviSettings() {
    }
}
