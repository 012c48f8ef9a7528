package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Load step of the primary chain: installs the installed config's files.
 */
public class PrimaryLoadInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        if (config.localConfig != null) {
            config.installFiles.addAll(config.localConfig.files);
        }
        config.autoInstall = true;
        return true;
    }
}
