/* Stand-in for the closed navigation SDK (not available): mission callbacks. */
package com.didi.navi.outer.navigation;

public interface NaviMissionListener {
    class MissionInfo {
    }
}
