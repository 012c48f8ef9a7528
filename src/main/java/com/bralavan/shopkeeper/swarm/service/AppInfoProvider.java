package com.bralavan.shopkeeper.swarm.service;

import android.app.Application;

import com.didichuxing.swarm.toolkit.n;

/**
 * The app-info service offered to plugins; it holds the host application.
 */
public class AppInfoProvider implements n {
    private final Application application;

    public AppInfoProvider(Application application) {
        this.application = application;
    }
}
