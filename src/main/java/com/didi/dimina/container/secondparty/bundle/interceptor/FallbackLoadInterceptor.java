package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Load step of the fallback chain: installs the default (asset) config's files.
 */
public class FallbackLoadInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config.defaultConfig != null) {
            config.installFiles.addAll(config.defaultConfig.files);
        }
        config.autoInstall = true;
        return true;
    }
}
