/*
 * Tracks how many activities are started and tells listeners when the app goes from none to at
 * least one (state 1) and back to none (state 0). The callbacks take effect only after register()
 * attaches them to an Application. Each listener added through addListener() is called
 * synchronously on the thread that delivers the lifecycle callback.
 */
package com.didi.sdk.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

class ActivityMonitor {

    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private ArrayList<StateListener> listeners = new ArrayList<StateListener>();

    private Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the add, so only the first started activity fires state 1; a second
            // start while one is running just joins the list.
            if (activities.isEmpty()) {
                dispatchState(1);
            }

            activities.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removed first so the list is empty exactly when the last started activity stops.
            activities.remove(activity);
            if (activities.isEmpty()) {
                dispatchState(0);
            }
        }
    };

    public interface StateListener {
        void onStateChanged(int state);
    }

    public static ActivityMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private ActivityMonitor() {}

    void register(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    void addListener(StateListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener that calls
     * addListener does not disturb the loop.
     */
    private void dispatchState(int state) {
        ArrayList<StateListener> listeners = new ArrayList<StateListener>();
        synchronized (this.listeners) {
            listeners.addAll(this.listeners);
        }

        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Empty versions of every lifecycle callback, letting the anonymous subclass above override
     * only started and stopped.
     */
    static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static class InstanceHolder {
        private static ActivityMonitor instance = new ActivityMonitor();
    }
}
