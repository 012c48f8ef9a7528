// Stand-in for the mini-program container SDK: its entry point. a(config) initialises the container with the
// app's configuration (and enables and loads the offline packages); b(moduleClass) registers a JS module class,
// built for every DMMina afterwards, beside the container's own modules.
package com.didi.dimina.container.secondparty;

import android.app.Application;

import com.didi.dimina.container.service.ImageLoaderService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecondPartyPlugin {
    private static volatile Adapter config;
    private static final List<Class<?>> modules = new CopyOnWriteArrayList<>(new Class<?>[]{
            com.didi.dimina.container.secondparty.jsmodule.jsbridge.DownloadSubJSBridge.class});

    public static void a(Adapter adapter) {
        config = adapter;
        // The container turns on offline packages and loads their records when it starts.
        com.didi.dimina.webview.resource.offline.OfflineBundleManager.setOfflineEnabled(true);
        com.didi.dimina.webview.resource.offline.OfflineBundleManager.getInstance().init(adapter.getApplication());
    }

    public static void b(Class<?> moduleClass) {
        if (moduleClass != null && !modules.contains(moduleClass)) {
            modules.add(moduleClass);
        }
    }

    public static Adapter getConfig() {
        return config;
    }

    public static List<Class<?>> getModules() {
        return modules;
    }

    /** The container configuration. */
    public static class Adapter {
        private Application application;
        private String wxAppId;
        private boolean debug;
        private final ImageLoaderService imageLoader = new ImageLoaderService();

        public Adapter a(Application application) {
            this.application = application;
            return this;
        }

        public Adapter a(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Adapter a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Application getApplication() {
            return application;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public boolean isDebug() {
            return debug;
        }

        /** The image loader service. */
        public ImageLoaderService c() {
            return imageLoader;
        }
    }
}
