/*
 * Adds to the base view next and back actions for a password-reset step.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface PasswordResetContract extends BaseView {

    void onNext();

    void onBack();

}
