/*
 * Runs the phone-number entry step of login. On next, it first requires the legal-terms checkbox.
 * It then either hands the number to a host-registered phone listener or asks the gate keeper
 * endpoint what account and login methods the number has. A successful gate keeper reply fills the
 * shared mLoginInfo and LoginStore with user type, role, credential, face and backup entries,
 * which later sign-in presenters read. It then shows a role picker or routes straight to code,
 * face or password login through onLoginTypeSelected. The presenter also filters third-party login
 * channels against the allow list kept in LoginStore.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.contract.LoginPhoneContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.SimpleResponseCallback;
import com.didi.unifylogin.view.ability.PhoneView;

import java.util.ArrayList;
import java.util.List;

public class LoginPhonePresenter extends BaseLoginPresenter<PhoneView> implements LoginPhoneContract {

    public LoginPhonePresenter(PhoneView phoneLoginView, Context context) {
        super(phoneLoginView, context);
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onNextClick() {
        // The checkbox check comes first, so neither the external listener nor the network request
        // runs until the terms are accepted. An event is reported each time the tip is shown.
        if (!mView.isLawChecked()) {
            mView.showLawTip();
            LogUtils.log("LoginPhonePresenter lawCheckbox is not selected");
            new EventReporter("tone_p_x_law_confm_sw").send();
            return;
        }
        // A registered phone listener takes over submission entirely, and the early return skips
        // checkGateKeeper. onSubmitSuccess is empty here, so anything that should happen after
        // success is up to the listener. On failure only the listener's message is shown.
        if (LoginListenerRegistry.getPhoneListener() != null) {
            mView.showLoading(null);
            LoginListenerRegistry.getPhoneListener().onPhoneSubmit(mView.getCell(), new LoginListeners.PhoneListener() {
                @Override
                public void onSubmitSuccess() {
                }

                @Override
                public void onSubmitFail(String errMsg) {
                    mView.showError(errMsg);
                }
            });
            return;
        }
        //Go on login next step
        checkGateKeeper();
    }

    private void checkGateKeeper() {
        mView.showLoading();
        // The cell is copied into mLoginInfo before the request because the param setters below
        // and the later sign-in presenters read it from there, not from the view.
        mLoginInfo.setCell(mView.getCell());
        // prefill_phone stays empty unless a one-key login provider already holds phone info. When
        // it does, that number is sent as the pre-cell alongside the number the user typed.
        String prefill_phone = "";
        OneKeyInfo oneKeyInfo = ThirdPartyLoginHelper.getOneKeyInfo();
        if (oneKeyInfo != null) {
            if (oneKeyInfo.getPhoneInfo() != null) {
                prefill_phone = oneKeyInfo.getPhoneInfo().getmPhoneNumber();
            }
        }
        GateKeeperParam gateKeeperParam = new GateKeeperParam(mContext, getLoginParams())
                .setPreCell(prefill_phone);
        // Exactly one form of the cell is set: the encrypted value when encryption is enabled,
        // otherwise the plain value.
        if (LoginConfig.isEncryptionEnabled()) {
            gateKeeperParam.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
        } else {
            gateKeeperParam.setCell(mLoginInfo.getCell());
        }
        LoginModel.getInstance(mContext).request(gateKeeperParam, new SimpleResponseCallback<GateKeeperResponse>(mView) {
            @Override
            protected boolean handleResponse(GateKeeperResponse response) {
                // errno 0 with null or empty roles shows an error and still returns true.
                switch (response.errno) {
                    case 0:
                        if (response.roles == null || response.roles.isEmpty()) {
                            mView.showError(TextUtils.isEmpty(response.error) ?
                                    mAppContext.getResources().getString(R.string.login_unify_net_error) : response.error);
                        } else {
                            //Save user data
                            LoginStore.getInstance().setUserType(response.usertype);
                            // These fields feed later pages. SignInByPasswordPresenter reads the
                            // face description and backup entry to pick its switch hint, and
                            // SignInByCodePresenter reads the hidden email and the user type.
                            mLoginInfo.setUserType(response.usertype);
                            mLoginInfo.setHideEmail(response.email);
                            mLoginInfo.setCredential(response.credential);
                            mLoginInfo.setFaceDes(response.faceDes);
                            mLoginInfo.setBackUpEntry(response.backUpEntry);
                            mLoginInfo.setSignupText(response.signupText);
                            // With two or more roles, the view shows a picker and no scene changes
                            // here. With exactly one role, its id is stored and its login_type
                            // routes at once. For example, a single role with login_type 2 goes
                            // straight to the password page.
                            if (response.roles.size() > 1) {
                                LoginStore.getInstance().setMultiRole(true);
                                mView.showRoles(response.roles);
                            } else {
                                LoginStore.getInstance().setMultiRole(false);
                                LoginStore.getInstance().setRoleId(response.roles.get(0).id);
                                onLoginTypeSelected(response.roles.get(0).login_type);
                            }

                            new EventReporter("tone_p_x_login_user_enter").send();
                            new EventReporter("tone_p_x_login_confm_usertype_ck").send();
                            // The new-user event depends on LoginSession state, not on anything in
                            // this response.
                            if (LoginSession.getInstance().isNewUser()) {
                                new EventReporter("tone_p_x_login_confm_newuser_ck").send();
                            }

                            return true;
                        }
                        return true;
                    // errno 40001 shows the server message as an error on the cell field rather
                    // than as a general error.
                    case 40001:
                        mView.showCellError(response.error);
                        return true;
                    // Every other errno is reported with its code and falls through to return
                    // false.
                    default:
                        new EventReporter("tone_p_x_login_phone_check").addParam("errno", response.errno).send();
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void onLoginTypeSelected(int loginType) {
        // Java matches case labels regardless of where default sits, so any type other than 8, 4
        // or 2 goes to code login. For example, loginType 1 leads to SCENE_CODE_LOGIN and
        // STATE_CODE. Types 8 and 4 both go to face login and differ only in preFaceOtherWayType,
        // 0 or 1. Type 2 goes to password login with 2. Only the default branch shows loading.
        switch (loginType) {
            default:
                mView.showLoading();
                switchScene(LoginScene.SCENE_CODE_LOGIN);
                switchState(LoginState.STATE_CODE);
                break;
            case 8:
                mLoginInfo.setPreFaceOtherWayType(0);
                switchScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                break;
            case 4:
                mLoginInfo.setPreFaceOtherWayType(1);
                switchScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                break;
            case 2:
                mLoginInfo.setPreFaceOtherWayType(2);
                switchScene(LoginScene.SCENE_PWD_LOGIN);
                switchState(LoginState.STATE_PASSWORD);
                break;
        }
    }

    @Override
    public List<ThirdPartyChannel> getThirdPartyLoginList() {
        // Channels are refreshed before they are read, so the list reflects the helper's current
        // state.
        ThirdPartyLoginHelper.refreshChannels();
        List<ThirdPartyChannel> channels = ThirdPartyLoginHelper.getChannels();
        List<String> allowedChannels = LoginStore.getInstance().getAllowedChannels();
        if (!LoginStore.getInstance().isRestricted() || allowedChannels == null) {//如果restricted为false或者allowed为null，则返回全部渠道
            return channels;
        } else {
            // In restricted mode a channel passes only if its key is in the allow list. One-key
            // channels are matched against the literal "onekey" rather than their own key. A null
            // channel list yields an empty result, not null.
            List<ThirdPartyChannel> result = new ArrayList<>();
            if (channels != null) {
                for (ThirdPartyChannel channel : channels) {
                    if (channel.isOneKey()) {
                        if (allowedChannels.contains("onekey")) {
                            result.add(channel);
                        }
                    } else {
                        if (allowedChannels.contains(channel.getChannelKey())) {
                            result.add(channel);
                        }
                    }
                }
            }

            return result;
        }
    }

    @Override
    public void refreshCell() {
        // The view's current cell is synced into mLoginInfo before delegating to the base
        // implementation.
        mLoginInfo.setCell(mView.getCell());
        super.refreshCell();
    }
}
