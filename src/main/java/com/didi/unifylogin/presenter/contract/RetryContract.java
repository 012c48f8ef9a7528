/*
 * Adds to the base view a single retry action.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface RetryContract extends BaseView {

    void onRetry();

}
