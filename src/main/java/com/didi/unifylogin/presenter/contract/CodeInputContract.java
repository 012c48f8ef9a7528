/*
 * Adds to the base view a single callback for submitting an entered code.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface CodeInputContract extends BaseView {

    void onSubmit();

}
