/* Stand-in for the closed IM SDK (not available): a channel's access config. */
package com.didi.beatles.im.access.utils;

public class AccessConfig {
    private final int mode;

    public AccessConfig(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
