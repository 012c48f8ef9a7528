package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Check step of the primary chain: an installed config is needed; a newer remote one is queued for update.
 */
public class PrimaryCheckInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config.localConfig == null) {
            config.localErrCode = -1;
            return false;
        }
        if (config.remoteConfig != null && !config.remoteConfig.equals(config.localConfig)) {
            config.updateFiles.addAll(config.remoteConfig.files);
        }
        config.fromCache = true;
        return true;
    }
}
