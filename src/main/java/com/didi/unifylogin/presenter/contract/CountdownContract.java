/*
 * Adds to the base view per-tick updates with the remaining seconds, plus a finish callback.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface CountdownContract extends BaseView {

    void onCountdownFinish();

    void onCountdownTick(int remainSeconds);
}
