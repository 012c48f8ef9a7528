/*
 * Routes on whether the stored state marks the phone as new: doStrategy only logs and calls
 * fallback, which runs OneKeyRecommendStrategy for a new phone and CacheRecommendStrategy
 * otherwise, both sharing this context.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LogUtils;

class NewUserRecommendStrategy extends RecommendStrategy {

    private boolean checked = false;

    public NewUserRecommendStrategy(StrategyContext context) {
        super(context);
    }

    @Override
    void doStrategy() {
        LogUtils.log("NewUserRecommendStrategy isNewPhone:" + LoginStore.getInstance().isNewPhone());
        fallback();
    }

    @Override
    void fallback() {
        if (LoginStore.getInstance().isNewPhone()) {
            new OneKeyRecommendStrategy(context).doStrategy();
        } else {
            new CacheRecommendStrategy(context).doStrategy();
        }
    }
}
