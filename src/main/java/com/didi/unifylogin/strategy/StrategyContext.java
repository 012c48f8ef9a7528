/*
 * Holds the activity and result callback that RecommendStrategy copies in its constructor; start
 * runs IssuedRecommendStrategy with this context, and results come back through
 * ResultCallback.onResult.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public class StrategyContext {
    public ResultCallback callback;
    public AbsLoginBaseActivity activity;

    public StrategyContext(AbsLoginBaseActivity activity, ResultCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public void start() {
        new IssuedRecommendStrategy(this).doStrategy();
    }

    public interface ResultCallback {
        void onResult(int resultCode, Map<String, Object> data);
    }
}
