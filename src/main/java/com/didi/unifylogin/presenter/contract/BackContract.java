/*
 * Adds to the base view a single callback for going back.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface BackContract extends BaseView {

    void onBack();

}
