/*
 * Declares the one action the phone-number change presenter implements to submit the new number.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface SetCellContract extends BaseView {

    void submitNewCell();

}
