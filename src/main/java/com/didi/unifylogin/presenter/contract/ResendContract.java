/*
 * Adds to the base view a single resend action.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface ResendContract extends BaseView {

    void onResend();

}
