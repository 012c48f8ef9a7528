/*
 * Presents one-key phone login. It builds the list of third-party login channels to show, and it
 * starts a one-key login once the user has ticked the law checkbox. Login and Next share one path.
 * Back and Cancel both lead to the phone-input state: Back by a state switch, Cancel through the
 * navigator.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.base.navigation.LoginNavigator;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.PhoneLoginView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginView> implements LoginPresenter {

    public PhoneLoginPresenter(PhoneLoginView view, Context context) {
        super(view, context);
    }

    @Override
    public List<ThirdPartyChannel> getThirdPartyLoginList() {
        // The helper is initialised on every call, before its channels are read.
        ThirdPartyLoginHelper.init();
        // A fresh list is returned on each call; when the helper gives no channels, the list comes
        // back empty rather than null.
        List<ThirdPartyChannel> list = new CopyOnWriteArrayList<>();
        List<ThirdPartyChannel> channelList = ThirdPartyLoginHelper.getChannels();
        if (channelList != null) {
            List<String> whiteList = LoginStore.getInstance().getThirdPartyWhiteList();
            for (ThirdPartyChannel channel : channelList) {
                if (channel.isHidden()) {
                    continue;
                }
                // Hidden channels are always dropped. The rest are kept when filtering is off,
                // when no white list is stored, or when the white list holds the channel id.
                // Example: with the filter on, white list [a], and channels a, b and hidden c, the
                // result is [a].
                if (!LoginStore.getInstance().isThirdPartyFilterEnabled()) {
                    list.add(channel);
                } else if (whiteList == null) {
                    list.add(channel);
                } else if (whiteList.contains(channel.getChannelId())) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    @Override
    public void onLoginClick() {
        // Without the checkbox ticked, no login starts; the tip is shown, logged and reported
        // instead.
        if (!view.isLawChecked()) {
            view.showLawTip();
            LogUtils.log("LoginPhonePresenter lawCheckbox is not selected");
            new EventReporter("tone_p_x_law_confm_sw").report();
        } else {
            // Loading shows before the one-key flow starts, and the callback gets the same info
            // object that was started.
            view.showLoading();
            OneKeyInfo info = ThirdPartyLoginHelper.getOneKeyInfo();
            info.start(view.getActivity(), new BaseLoginPresenter.OneKeyLoginCallback(info));
        }
    }

    /** Next on the one-key bind page binds with one key. */
    @Override
    public void onNextClick() {
        onLoginClick();
    }

    @Override
    public void onBackClick() {
        switchState(LoginState.STATE_INPUT_PHONE);
    }

    @Override
    public void onCancelClick() {
        LoginNavigator.navigate(null, LoginState.STATE_INPUT_PHONE, view);
    }

}
