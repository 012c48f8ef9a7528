package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.unifylogin.base.presenter.BaseView;

import java.util.List;

/** The phone entry page: next, the role's login type and the third-party channels. */
public interface LoginPhoneContract extends BaseView {
    void onLoginTypeSelected(int loginType);

    List<ThirdPartyChannel> getThirdPartyLoginList();
}
