package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleManager;

/**
 * Load step of the simple chain: installs whichever config is there, local first.
 */
public class SimpleLoadInterceptor extends BundleInterceptor {
    @Override
    protected boolean shouldHandle() {
        com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean bean =
                config.localConfig != null ? config.localConfig : config.defaultConfig;
        if (bean != null) {
            config.installFiles.addAll(bean.files);
        }
        config.autoInstall = true;
        return true;
    }
}
