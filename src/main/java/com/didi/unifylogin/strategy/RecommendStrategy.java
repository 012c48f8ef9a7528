/*
 * Base for the recommendation strategies: it copies the callback and activity out of the shared
 * context. dispatchResult posts the listener call to the UI thread through UiThreadHandler, so
 * results sent from timer or SDK threads still arrive there. With no callback, results are
 * dropped.
 */
package com.didi.unifylogin.strategy;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

abstract class RecommendStrategy {

    StrategyContext context;
    StrategyContext.ResultCallback listener;
    AbsLoginBaseActivity activity;

    public RecommendStrategy(StrategyContext context) {
        this.context = context;
        this.listener = context.callback;
        this.activity = context.activity;
    }

    public void dispatchResult(final int resultCode) {
        dispatchResult(resultCode, null);
    }

    public void dispatchResult(final int resultCode, final Map<String, Object> data) {
        if (listener != null) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(resultCode, data);
                }
            });
        }
    }

    abstract void doStrategy();

    abstract void fallback();
}
