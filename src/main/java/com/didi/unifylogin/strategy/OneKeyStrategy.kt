/*
 * Recommends one-key login when the third-party one-key info exists and is both enabled and
 * available, by dispatching result 3; otherwise it hands over to CacheRecommendStrategy.
 */
package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper
import com.didi.thirdpartylogin.base.onekey.ThirdPartyLoginOneKeyInfo

internal class OneKeyStrategy(helper: StrategyContext) : RecommendStrategy(helper) {
    public override fun doStrategy() {
        val oneKeyInfo: ThirdPartyLoginOneKeyInfo? = ThirdPartyLoginHelper.getOneKeyInfo()
        if (oneKeyInfo != null && oneKeyInfo.isEnabled() && oneKeyInfo.isAvailable()) {
            // Returning here skips the cache fallback.
            dispatchResult(3)
            return
        }
        fallback()
    }

    override fun fallback() {
        CacheRecommendStrategy(context).doStrategy()
    }


}
