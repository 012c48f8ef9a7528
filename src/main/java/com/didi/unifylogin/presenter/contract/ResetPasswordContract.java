/*
 * Adds one call to BaseView, taking the new password for the reset.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface ResetPasswordContract extends BaseView {
    void resetPassword(String password);
}
