/*
 * Lifecycle observer with empty ON_START and ON_STOP handlers; its constructor only stores the
 * instance a_2.a() returns in the package-visible monitor field.
 */
package com.garvilix.prism.monitor.event;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garvilix.prism.monitor.a_2;

public class AppLifecycleObserver implements LifecycleObserver {
    a_2 monitor;

    public AppLifecycleObserver() {
        monitor = a_2.a();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
    }
}
