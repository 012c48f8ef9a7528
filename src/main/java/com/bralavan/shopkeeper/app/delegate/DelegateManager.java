/*
 * Collects every annotated ApplicationDelegate once, at construction, and fans each lifecycle call
 * out to all of them with the stored application. The LinkedHashSet keeps the order in which
 * delegates were found, so every dispatch method calls them in that same order. A delegate that is
 * found twice and compares equal is kept only once.
 */
package com.bralavan.shopkeeper.app.delegate;

import android.app.Application;
import android.content.res.Configuration;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 用于管理{@link ApplicationDelegate}
 */
public class DelegateManager extends AbstractDelegateManager<ApplicationDelegate> {
    private final Application application;
    private final Set<ApplicationDelegate> delegates = new LinkedHashSet<>();

    public DelegateManager(Application application) {
        this.application = application;

        registerDelegates(ApplicationDelegate.class, (name, delegate) -> addDelegate(name, delegate));
    }

    private void addDelegate(String name, ApplicationDelegate delegate) {
        // The registration name is not kept; only the instance is added.
        delegates.add(delegate);
    }

    /**
     * MainApplication calls this from its attachBaseContext, before any other dispatch method, so
     * delegates receive their application reference first.
     */
    public void dispatchAttachBaseContext() {
        for (ApplicationDelegate delegate : delegates) {
            delegate.attachBaseContext(application);
        }
    }

    public void dispatchCreate() {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onCreate(application);
        }
    }

    public void dispatchLowMemory() {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onLowMemory(application);
        }
    }

    public void dispatchTrimMemory(int level) {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onTrimMemory(application, level);
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (ApplicationDelegate delegate : delegates) {
            delegate.onConfigurationChanged(newConfig, application);
        }
    }
}
