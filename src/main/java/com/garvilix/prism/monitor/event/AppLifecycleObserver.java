package com.garvilix.prism.monitor.event;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.h;
import androidx.lifecycle.q;

import com.garvilix.prism.monitor.a_2;

public class AppLifecycleObserver implements h {
    a_2 monitor;

    public AppLifecycleObserver() {
        monitor = a_2.a();
    }

    /**
     * Both handlers have empty bodies, so start and stop events change no state.
     */
    @q(a = Lifecycle.Event.ON_START)
    private void onAppForeground() {
    }

    @q(a = Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
    }
}
