/* Stand-in for the closed navigation SDK (not available): the engine clock (wall-clock milliseconds). */
package com.didi.hawaii.utils;

public final class HWSystem {
    private HWSystem() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
