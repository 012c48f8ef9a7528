package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Source step of the fallback chain: the bundle shipped in the assets.
 */
public class FallbackInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config == null || appId == null || appId.isEmpty()) {
            return false;
        }
        config.sourceType = BundleManager.SourceType.FALLBACK;
        config.sourceInfo = new BundleManager.SourceInfo(config.sourceType, config.assetDir);
        return true;
    }
}
