package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;

/** The one-key phone pages: one-key login, back, cancel, next and the third-party channels. */
public interface LoginPresenter extends BaseView {
    List<ThirdPartyChannel> getThirdPartyLoginList();

    void onLoginClick();

    void onBackClick();

    void onCancelClick();

    void transform(LoginState state);
}
