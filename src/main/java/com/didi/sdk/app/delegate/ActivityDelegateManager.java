/*
 * Collects every ActivityDelegate that ServiceLoader finds for one Activity and forwards that
 * Activity's lifecycle events to them. The constructor loads and registers the delegates at once,
 * tagging each with a fresh BizInfo whose depId is its alias. The owning Activity is expected to
 * call each dispatch method from its matching lifecycle callback.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.data.model.BizInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 该类管理 {@link ActivityDelegate} 的实现类，并将 {@link Activity} 生命周期回调分发给它们。
 *
 * @see AbstractDelegateManager
 * @see ActivityDelegate
 */
public class ActivityDelegateManager extends
        AbstractDelegateManager<ActivityDelegate> {

    private Activity activity;

    /**
     * Insertion order is kept, so every dispatch reaches delegates in the order the loader
     * returned them; an instance added twice is kept once.
     */
    private Set<ActivityDelegate> delegates = new LinkedHashSet<>();

    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
        loadDelegates(ActivityDelegate.class,
                new Registrar<ActivityDelegate>() {
                    @Override
                    public void register(String depId,
                            ActivityDelegate delegate) {
                        delegates.add(delegate);
                        // Each registration builds a new BizInfo and replaces whatever the
                        // delegate held before, so getBizInfo afterwards reports this depId.
                        BizInfo bizInfo = new BizInfo();
                        bizInfo.setDepId(depId);
                        delegate.setBizInfo(bizInfo);
                    }
                });
    }

    public void dispatchPreCreate() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPreCreate(activity);
        }
    }

    public void dispatchCreate() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onCreate(activity);
        }
    }

    public void dispatchStart() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStart(activity);
        }
    }

    public void dispatchResume() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onResume(activity);
        }
    }

    public void dispatchPause() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPause(activity);
        }
    }

    public void dispatchStop() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStop(activity);
        }
    }

    public void dispatchDestroy() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onDestroy(activity);
        }
    }

    /**
     * Unlike the lifecycle dispatches, this one and the focus dispatch pass the event argument
     * instead of the stored activity.
     */
    public void dispatchNewIntent(Intent intent) {
        for (ActivityDelegate delegate : delegates) {
            delegate.onNewIntent(intent);
        }
    }

    public void dispatchWindowFocusChanged(boolean hasFocus) {
        for (ActivityDelegate delegate : delegates) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }
}
