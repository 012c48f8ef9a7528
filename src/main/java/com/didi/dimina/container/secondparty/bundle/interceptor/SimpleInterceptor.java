package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Source step of the simple chain: the bundle as it is, with no check.
 */
public class SimpleInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config == null || appId == null || appId.isEmpty()) {
            return false;
        }
        config.sourceType = BundleManager.SourceType.SIMPLE;
        config.sourceInfo = new BundleManager.SourceInfo(config.sourceType, config.assetDir);
        return true;
    }
}
