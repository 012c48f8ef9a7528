/*
 * Minimal delegate registered under the name EndApplicationDelegate. It logs on attach and on
 * create, stores the application through the base class, and ignores memory and configuration
 * callbacks.
 */
package com.bralavan.shopkeeper.app.delegate;

import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.bralavan.shopkeeper.util.Logger;

@Keep
@com.didichuxing.foundation.b.a.a_2(a = "EndApplicationDelegate")
public class EndApplicationDelegate extends ApplicationDelegate {
    @Override
    public void attachBaseContext(Application application) {
        Logger.info("attachBaseContext()");
        super.attachBaseContext(application);
    }

    @Override
    public void onCreate(Application application) {
        Logger.info("onCreate()");
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration, Application application) {
    }
}
