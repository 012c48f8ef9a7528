/*
 * Handles the choices shown when a user can no longer use their registered phone. Each phone
 * choice switches the login scene first, then the login state, and reports one tracking event. The
 * help choice opens a web page from the view's activity.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.presenter.contract.LostPhoneContract;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.WebUtils;
import com.didi.unifylogin.view.contract.OldPhoneView;

public class OldPhoneNumberPresenter extends BaseLoginPresenter<OldPhoneView> implements LostPhoneContract {

    public OldPhoneNumberPresenter(OldPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void onOldPhoneClick() {
        switchScene(LoginScene.SCENE_OLD_PHONE_NO_USE);
        switchState(LoginState.STATE_CONFIRM_PHONE);
        new EventReporter("pub_no_longer_used_ck").report();
    }

    @Override
    public void onLostPhoneClick() {
        // Unlike the old-phone choice, a lost phone moves to the certification-login scene and the
        // identity-phone state.
        switchScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
        switchState(LoginState.STATE_IDENTITY_PHONE);
        new EventReporter("pub_mobile_phone_lost_ck").report();
    }

    @Override
    public void onHelpClick() {
        WebUtils.openUrl(view.getActivity(), "https://link.example/help", null, null, true);
    }

}
