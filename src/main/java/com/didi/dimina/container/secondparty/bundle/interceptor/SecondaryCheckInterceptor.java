package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Check step of the secondary chain: the sub-package needs its remote config.
 */
public class SecondaryCheckInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config.remoteConfig == null) {
            config.subPreErrCode = -1;
            return false;
        }
        return true;
    }
}
