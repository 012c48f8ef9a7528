/*
 * Recommends one-key phone login when the one-key SDK can supply a phone number, dispatching 1 if
 * it can and 0 otherwise. A number already held in the phone model is used at once. If one is
 * still being fetched, the strategy requests it and races the SDK callbacks against a 1.5 second
 * timer, and only the first of these to claim the synchronized flag dispatches. With no enabled
 * one-key SDK, fallback dispatches 0.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyErrorModel;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

class OneKeyRecommendStrategy extends RecommendStrategy {

    /**
     * Set once and never reset, so the waiting path of an instance dispatches at most one result;
     * running again needs a new instance.
     */
    private boolean resultClaimed = false;

    /**
     * Synchronized test-and-set: the timer thread and the SDK callback may call it concurrently,
     * and only the first caller gets true.
     */
    private synchronized boolean claimResult() {
        if (resultClaimed) {
            return false;
        }
        resultClaimed = true;
        return true;
    }

    public OneKeyRecommendStrategy(StrategyContext context) {
        super(context);
    }

    @Override
    void doStrategy() {

        LogUtils.log("OneKeyRecommendStrategy doStrategy");

        OneKeyInfo oneKeyLogin = ThirdPartyLoginHelper.getOneKeyLogin();

        if (oneKeyLogin != null && oneKeyLogin.isEnabled()) {

            OneKeyPhoneModel oneKeyPhoneModel = oneKeyLogin.getPhoneModel();

            if (oneKeyPhoneModel != null && !TextUtils.isEmpty(oneKeyPhoneModel.getmPhoneNumber())) {

                LogUtils.log("OneKeyRecommendStrategy->has pre phone");

                // With a whitelist present, a held phone number still yields 0 unless "onekey" is
                // in it; without a whitelist the number alone gives 1.
                if (LoginStore.getInstance().hasChannelWhitelist() && !LoginStore.getInstance().getChannelWhitelist().contains("onekey")) {
                    dispatchResult(0);
                } else {
                    dispatchResult(1);
                }

            } else {
                // Waits only while the SDK reports a fetch in progress and the config does not say
                // to skip the wait; otherwise there is no number to offer and 0 is sent at once.
                if (!LoginConfig.shouldSkipPhoneWait() && oneKeyLogin.isGettingPhone()) {

                    LogUtils.log("OneKeyRecommendStrategy->isGettingPhone");

                    final Timer timer = new Timer();
                    // Stop waiting for the phone number after 1.5 seconds
                    final TimerTask timeoutTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // Claimed before dispatching so SDK callbacks that arrive later are
                            // ignored.
                            if (!claimResult()) {
                                return;
                            }
                            LogUtils.log("OneKeyRecommendStrategy->getting phone timeout");
                            dispatchResult(0);
                            new EventReporter("pub_passport_strategy_getting_phone_timeout_bt").send();
                        }
                    };

                    // The Timer runs the task on its own background thread after 1500 ms unless a
                    // callback claims the result first and cancels it.
                    timer.schedule(timeoutTask, 1500L);

                    oneKeyLogin.requestPhone(new OneKeyPhoneCallback() {
                        @Override
                        public void onSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                            // A callback that loses the claim does nothing, so a success arriving
                            // after the timeout has dispatched 0 is dropped.
                            if (claimResult()) {
                                if (oneKeyPhoneModel == null || TextUtils.isEmpty(oneKeyPhoneModel.getmPhoneNumber())) {
                                    LogUtils.log("OneKeyRecommendStrategy->getPhoneSuccess but has no phone");
                                    timer.cancel();
                                    dispatchResult(0);
                                    new EventReporter("pub_passport_strategy_getting_phone_success_no_phone_bt").send();
                                } else {
                                    timer.cancel();
                                    LogUtils.log("OneKeyRecommendStrategy->getPhoneSuccess");
                                    dispatchResult(1);
                                }
                            }
                        }

                        @Override
                        public void onError(OneKeyErrorModel error) {
                            // When one-key first is not configured, the error is not claimed and
                            // the timer keeps running, so the timeout dispatches 0 after 1500 ms.
                            if (LoginConfig.isRecommendOneKeyLoginFirst() && claimResult()) {
                                if (error == null) {
                                    LogUtils.log("OneKeyRecommendStrategy->getPhoneException: oneKeyErrorModel==null");
                                    timer.cancel();
                                    dispatchResult(0);
                                    new EventReporter("pub_passport_strategy_getting_phone_exception_1_bt").send();
                                    return;
                                }
                                LogUtils.log("OneKeyRecommendStrategy->getPhoneException:" + error.toString());
                                // Only INVALID errors are reported, with the SDK error code placed
                                // in the event name.
                                if (OneKeyErrorModel.ErrorType.INVALID.equals(error.getmType())) {
                                    new EventReporter("pub_passport_strategy_getting_phone_exception_" + error.getmError() + "_bt").send();
                                }
                                timer.cancel();
                                dispatchResult(0);
                            } else {
                                LogUtils.log("OneKeyRecommendStrategy->getPhoneException but config exception");
                            }
                        }

                        @Override
                        public void onCallPage() {
                            LogUtils.log("OneKeyRecommendStrategy->alipayCall new");
                        }
                    });
                } else {
                    dispatchResult(0);
                }
            }

        } else {
            LogUtils.log("OneKeyRecommendStrategy->oneKeyLogin is null");
            fallback();
        }
    }

    @Override
    void fallback() {
        dispatchResult(0);
    }
}
