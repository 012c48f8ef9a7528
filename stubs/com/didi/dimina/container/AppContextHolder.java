// Stand-in for the mini-program container SDK: holds the application context (set when the container is
// initialised with its configuration).
package com.didi.dimina.container;

import android.content.Context;

import com.didi.dimina.container.secondparty.SecondPartyPlugin;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        SecondPartyPlugin.Adapter config = SecondPartyPlugin.getConfig();
        return config == null ? null : config.getApplication();
    }
}
