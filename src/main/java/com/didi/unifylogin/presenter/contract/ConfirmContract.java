/*
 * Adds to the base view callbacks for confirming or skipping a step.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface ConfirmContract extends BaseView {

    void onConfirm();

    void onSkip();

}
