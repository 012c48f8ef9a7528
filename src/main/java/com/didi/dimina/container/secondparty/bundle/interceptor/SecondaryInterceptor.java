/*
 * Marks the bundle config as sub-package (secondary) sourced and records its asset directory; a
 * null config or a null or empty appId gives false and changes nothing.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Source step of the secondary chain: the bundle of a sub-package.
 */
public class SecondaryInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config == null || appId == null || appId.isEmpty()) {
            return false;
        }
        config.sourceType = BundleManager.SourceType.SECONDARY;
        config.sourceInfo = new BundleManager.SourceInfo(config.sourceType, config.assetDir);
        return true;
    }
}
