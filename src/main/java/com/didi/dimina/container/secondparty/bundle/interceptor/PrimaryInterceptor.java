/*
 * Points the bundle config at the primary source with its asset directory; it returns false,
 * leaving the config untouched, if config is null or appId is null or empty.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Source step of the primary chain: the installed bundle.
 */
public class PrimaryInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config == null || appId == null || appId.isEmpty()) {
            return false;
        }
        config.sourceType = BundleManager.SourceType.PRIMARY;
        config.sourceInfo = new BundleManager.SourceInfo(config.sourceType, config.assetDir);
        return true;
    }
}
