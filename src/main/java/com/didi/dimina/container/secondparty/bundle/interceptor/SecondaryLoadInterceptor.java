package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Load step of the secondary chain: installs the remote config's files.
 */
public class SecondaryLoadInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        config.installFiles.addAll(config.remoteConfig.files);
        config.autoInstall = true;
        return true;
    }
}
