/*
 * Adds to the base view next, login and cancel actions, plus a getter for the third-party channels
 * to show.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.presenter.BaseView;

import java.util.List;

public interface PhoneLoginContract extends BaseView {

    void onNext();

    void onLoginClick();

    void onCancelClick();

    List<ThirdPartyChannel> getThirdPartyList();
}
