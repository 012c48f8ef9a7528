/*
 * Handles the password step of login: submitting the password, forgot password, and one
 * alternative login switch. updateLoginHint picks the switch target from the data the gate keeper
 * left in mLoginInfo. loginMode is shared state: updateLoginHint sets it and onLoginSwitchClick
 * acts on it, so the hint must be updated before a switch click does anything. A captcha reply
 * sets pendingRetry so that retryPendingPassword can resubmit the stored password afterwards.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.dialog.DialogButton;
import com.didi.unifylogin.backup.BackUpLoginHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.presenter.contract.EmailLoginContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.LoginPageState;
import com.didi.unifylogin.view.ability.PasswordView;
import com.google.gson.JsonArray;

public class SignInByPasswordPresenter extends BasePresenter<PasswordView> implements EmailLoginContract {

    private static LoginState defaultState = LoginState.STATE_PASSWORD;

    /**
     * Set only by the 41002 captcha reply. Each retryPendingPassword call clears it, whether or
     * not that call resubmits.
     */
    private boolean pendingRetry = false;
    // 1: code login, 2: face login, 3: backup entry
    private int loginMode = 0;

    public SignInByPasswordPresenter(PasswordView passwordView, Context context) {
        super(passwordView, context);
    }

    public void onForgetPassword() {
        // Forgot password reuses the code state under the forget-password scene, and the typed
        // password is cleared.
        switchScene(LoginScene.SCENE_FORGETPWD);
        switchState(LoginState.STATE_CODE);
        new EventReporter("pub_newlogin_paswrdinput_foggetpas_ck").send();
        mView.setPassword("");
    }

    public void retryPendingPassword() {
        // The stored password is resubmitted only when the page is visible and a password was
        // saved. For example, returning from the captcha while the page is hidden sends nothing,
        // yet the flag is still cleared.
        if (pendingRetry && LoginPageState.isVisible && !TextUtil.isEmpty(mLoginInfo.getPassword())) {
            onInput(mLoginInfo.getPassword());
        }
        pendingRetry = false;
    }

    @Override
    public void updateLoginHint() {
        super.updateLoginHint();
        String hint = null;
        // Priority runs face text, then a legal backup entry, then code login. Non-empty face text
        // yields mode 2 even when code login is enabled. A legal backup entry whose type is not 16
        // leaves the hint null, because the else-if chain has already matched and code login is
        // never reached.
        if (mLoginInfo.getFaceDes() != null && !TextUtil.isEmpty(mLoginInfo.getFaceDes().text)) {
            hint = mLoginInfo.getFaceDes().text;
            loginMode = 2;
        } else if (mLoginInfo.getBackUpEntry() != null && !TextUtils.isEmpty(mLoginInfo.getBackUpEntry().text)
                && GateKeeperResponse.isLoginTypeLegal(mLoginInfo.getBackUpEntry().login_type)) {
            if (mLoginInfo.getBackUpEntry().login_type == 16) {
                hint = mLoginInfo.getBackUpEntry().text;
                loginMode = 3;
            }
        } else if (LoginConfig.isCodeLoginEnabled()) {
            hint = mContext.getString(R.string.login_unify_login_by_code);
            loginMode = 1;
        }
        mView.setLoginHint(hint);
    }

    @Override
    public void onInput(String password) {
        mView.showLoading();
        // The scene is reset to password login on every submission, for example after
        // onForgetPassword switched it.
        switchScene(LoginScene.SCENE_PWD_LOGIN);
        mLoginInfo.setPassword(password);
        SignInByPasswordParam param = new SignInByPasswordParam(mContext, getLoginParams());
        if (LoginConfig.isEncryptionEnabled()) {
            param.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
        } else {
            param.setCell(mLoginInfo.getCell());
        }
        // Password encryption is configured apart from cell encryption. When it is on, the flag 1
        // is set alongside the encrypted password.
        if (LoginConfig.isPasswordEncryptEnabled()) {
            param.setPasswordEncrypt(1)
                    .setPassword(EncryptUtils.encrypt(mContext, mLoginInfo.getPassword()));
        } else {
            param.setPassword(mLoginInfo.getPassword());
        }
        // Policy ids equal to -1 are skipped.
        final JsonArray policyArr = new JsonArray();
        if (LoginConfig.getPolicyId() != -1) {
            policyArr.add(LoginConfig.getPolicyId());
        }
        if (LoginConfig.getSecondaryPolicyId() != -1) {
            policyArr.add(LoginConfig.getSecondaryPolicyId());
        }
        param.setPolicy_id_list(policyArr);
        LoginModel.getInstance(mContext).request(param, new ResponseCallback<BaseLoginSuccessResponse>(mView, this, false) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                // The result event is reported for every errno before branching.
                new EventReporter("pub_newlogin_paswrdinput_result_sw").addParam("errno", response.errno).send();
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().saveStatusData(response.getStatusData());
                        handleLoginSuccess(response);
                        return true;
                    // 40004 shows the server message as a password-field error and keeps the typed
                    // password.
                    case 40004:
                        mView.hideLoading();
                        mView.showPasswordError(response.error);

                        return true;
                    // 41002 clears the next state and copies the current cell into the captcha
                    // cell. It then enters the captcha state and sets pendingRetry, so
                    // retryPendingPassword can resubmit the password kept in mLoginInfo.
                    case 41002:
                        mView.hideLoading();
                        mLoginInfo.setNextState(null);
                        mLoginInfo.setCaptchaCell(mLoginInfo.getCell());
                        switchState(LoginState.STATE_CAPTCHA);
                        pendingRetry = true;

                        return true;
                    // 41020 clears the password and offers three buttons: switch to code login,
                    // forgot password, or cancel, which does nothing.
                    case 41020:
                        mView.hideLoading();
                        mView.setPassword("");
                        mView.showDialog(mView.getActivity(), null, response.error,
                                new DialogButton(mAppContext.getString(R.string.login_unify_switch_code_login), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switchScene(LoginScene.SCENE_CODE_LOGIN);
                                        switchState(LoginState.STATE_CODE);
                                    }
                                }), new DialogButton(mAppContext.getString(R.string.login_unify_switch_forget_pwd), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onForgetPassword();
                                    }
                                }), new DialogButton(mAppContext.getString(R.string.login_unify_switch_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }));
                        return true;
                    // Any other errno clears the password, reports the failure with its errno, and
                    // returns false.
                    default:
                        mView.hideLoading();
                        mView.setPassword("");
                        new EventReporter("tone_p_x_login_fail_sw").addParam("errno", response.errno).send();
                        return false;
                }
            }
        });
    }

    public void onLoginSwitchClick() {
        // The action follows the mode chosen by the last updateLoginHint. Mode 3 shows loading
        // before launching the backup login helper. Every path, including the default, clears the
        // password field afterwards.
        switch (loginMode) {
            case 1:
                switchScene(LoginScene.SCENE_CODE_LOGIN);
                switchState(LoginState.STATE_CODE);
                new EventReporter("tone_p_x_login_pw_sms_ck").send();
                break;
            case 2:
                switchScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                EventReporter.report("tone_p_x_login_face_ck");
                break;
            case 3:
                mView.showLoading(null);
                BackUpLoginHelper.launch(mView, mContext);
                break;
            default:
                break;
        }
        mView.setPassword("");
    }

    @Override
    public void onNext() {
        // Submits the view's current password along the same path as onInput.
        onInput(mView.getPassword());
    }

    @Override
    public void onBackClick() {
        mView.goBack();
    }

    @Override
    public void onHelpClick() {
        onForgetPassword();
    }
}
