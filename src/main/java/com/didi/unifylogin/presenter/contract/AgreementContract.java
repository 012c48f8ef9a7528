/*
 * Adds to the base view a single callback for when the user agrees.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface AgreementContract extends BaseView {

    void onAgree();

}
