/*
 * Forwards the application lifecycle to pluggable delegates in the main process, and prepares
 * secondary processes separately. The superclass attach step must run first because it sets
 * isMainProcess and the static application instance. The main process then builds a
 * DelegateManager and sends it every later callback. Other processes only get a per-process
 * WebView data directory on Android P and above. Privacy initialization runs in every process
 * after that branch.
 */
package com.bralavan.shopkeeper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.bralavan.shopkeeper.app.BaseApplication;
import com.bralavan.shopkeeper.app.delegate.DelegateManager;
import com.bralavan.shopkeeper.util.Logger;
import com.bralavan.shopkeeper.util.PrivacyInitializer;

public class MainApplication extends BaseApplication {
    private DelegateManager delegateManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.info("attachBaseContext()");
        // delegateManager is only created here, so each later callback checks isMainProcess before
        // using it; in other processes it stays null.
        if (isMainProcess) {
            delegateManager = new DelegateManager(this);
            delegateManager.dispatchAttachBaseContext();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        }

        PrivacyInitializer.INSTANCE.initPrivacy(getApplication());
    }

    @Override
    public void onCreate() {
        Logger.info("onCreate()");
        super.onCreate();

        if (isMainProcess) {
            delegateManager.dispatchCreate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (isMainProcess) {
            delegateManager.dispatchLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (isMainProcess) {
            delegateManager.dispatchTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isMainProcess) {
            delegateManager.dispatchConfigurationChanged(newConfig);
        }
    }
}
