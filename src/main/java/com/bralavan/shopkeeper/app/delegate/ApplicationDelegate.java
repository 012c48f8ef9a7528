/*
 * Base class for modules that receive the application's lifecycle callbacks. Every callback is an
 * empty default except attachBaseContext, which stores the application in mDIDIBaseApplication for
 * subclasses to use later.
 */
package com.bralavan.shopkeeper.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

/**
 * Application子模块，接收Application的生命周期回调
 */
public abstract class ApplicationDelegate {
    protected Application mDIDIBaseApplication;

    /**
     * 子类如果覆写此方法，需要调用super.attachBaseContext(base)
     *
     * @param base appContext
     */
    public void attachBaseContext(Application base) {
        mDIDIBaseApplication = base;
    }

    public void onCreate(Application app) {
    }


    public void onLowMemory(Application application) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    public void onConfigurationChanged(Configuration newConfig, Application application) {
    }

    public void onActivityDestroyed(Activity activity) {

    }
}
