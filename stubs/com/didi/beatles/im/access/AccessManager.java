/* Stand-in for the closed IM SDK (not available): per-channel access configs that the host registers. */
package com.didi.beatles.im.access;

import android.content.Context;
import android.util.SparseArray;

import com.didi.beatles.im.access.utils.AccessConfig;

public final class AccessManager {
    private static AccessManager instance;
    private final SparseArray<AccessConfig> configs = new SparseArray<>();

    public static synchronized AccessManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessManager();
        }
        return instance;
    }

    public void setConfig(int channelType, AccessConfig config) {
        configs.put(channelType, config);
    }

    public AccessConfig getConfig(int channelType) {
        return configs.get(channelType);
    }
}
