/*
 * Declares the old-phone, lost-phone and help choices that the old-phone presenter implements.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface LostPhoneContract extends BaseView {

    void onOldPhoneClick();

    void onLostPhoneClick();

    void onHelpClick();

}
