/*
 * Recommends the login channel the user last used with a third party: it reads that stored
 * channel, looks for a matching channel that is visible and enabled, and dispatches result code 2
 * if no whitelist excludes it. Any miss goes to fallback. Fallback dispatches 0 when one-key login
 * is configured to come first, and otherwise hands the same context to OneKeyRecommendStrategy.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LogUtils;

class CacheRecommendStrategy extends RecommendStrategy {

    public CacheRecommendStrategy(StrategyContext context) {
        super(context);
    }

    @Override
    void doStrategy() {
        String lastThirdLoginChannel = LoginStore.getInstance().getLastThirdLoginChannel();
        LogUtils.log("CacheRecommendStrategydoStrategy ");
        if (!TextUtils.isEmpty(lastThirdLoginChannel) && ThirdPartyLoginHelper.getChannels() != null) {
            LogUtils.log("CacheRecommendStrategydoStrategy lastThirdLoginChannel is NoEmpty");
            for (ThirdPartyChannel channel : ThirdPartyLoginHelper.getChannels()) {
                if (channel.getChannel().equals(lastThirdLoginChannel) && !channel.isHidden() && channel.isEnabled()) {

                    // A whitelist only applies when one exists. A matched channel missing from it
                    // ends the search at once through fallback rather than checking later
                    // channels.
                    if (LoginStore.getInstance().hasChannelWhitelist() &&
                            !LoginStore.getInstance().getChannelWhitelist().contains(channel.getChannel())) {
                        fallback();
                        return;
                    }

                    LogUtils.log("CacheRecommendStrategydoStrategy third part");
                    dispatchResult(2);
                    return;
                }
            }
        }

        fallback();
    }

    @Override
    void fallback() {
        boolean isRecommendOneKeyLoginFirst = LoginConfig.isRecommendOneKeyLoginFirst();
        if (isRecommendOneKeyLoginFirst) {
            dispatchResult(0);
        } else {
            new OneKeyRecommendStrategy(context).doStrategy();
        }
    }
}
