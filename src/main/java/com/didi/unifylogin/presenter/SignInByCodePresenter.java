/*
 * Verifies the one-time code the user typed and completes sign-in. submitCode builds the request
 * from the cell, code type and code held in mLoginInfo, encrypts the cell when configured, and
 * attaches up to two policy ids. It then maps the server errno to success, email verification, a
 * resend hint, or an error that clears the code. getLoginChoices builds the alternative
 * code-delivery options once and caches them in mChoices.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.choice.LoginChoice;
import com.didi.unifylogin.view.ability.CodeVerifyView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class SignInByCodePresenter extends BaseCellPresenter {
    public SignInByCodePresenter(CodeVerifyView codeVerifyView, Context context) {
        super(codeVerifyView, context);
    }

    @Override
    public void submitCode() {
        mView.showLoading(mContext.getString(R.string.login_unify_code_verifying));
        // The code is stored in mLoginInfo first, and the request reads it back from there.
        mLoginInfo.setCode(mView.getCode());
        SignInByCodeParam param = new SignInByCodeParam(mContext, getLoginParams()).setCodeType(mLoginInfo.getCodeType())
                .setCode(mLoginInfo.getCode());
        if (LoginConfig.isEncryptionEnabled()) {
            param.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
        } else {
            param.setCell(mLoginInfo.getCell());
        }
        // A policy id of -1 is skipped, so the list holds zero, one or two ids. For example,
        // primary 5 with secondary -1 sends [5].
        final JsonArray policyArr = new JsonArray();
        if (LoginConfig.getPolicyId() != -1) {
            policyArr.add(LoginConfig.getPolicyId());
        }
        if (LoginConfig.getSecondaryPolicyId() != -1) {
            policyArr.add(LoginConfig.getSecondaryPolicyId());
        }
        param.setPolicy_id_list(policyArr);
        LoginModel.getInstance(mContext).request(param, new ResponseCallback<SignInByCodeResponse>(mView, this, false) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                switch (response.errno) {
                    case 0:
                        // Status data is saved before handleLoginSuccess runs.
                        LoginStore.getInstance().saveStatusData(response.getStatusData());
                        // The registration toast appears only when sign-up is enabled and the gate
                        // keeper marked the user type as 1. Loading is hidden first, then login
                        // success proceeds as usual.
                        if (LoginConfig.isSignUpEnabled() && mLoginInfo.getUserType() == 1) {
                            mView.hideLoading();
                            mView.showToast(R.string.login_unify_register_success);

                            new EventReporter("pub_qj_login_success_toast_sw").send();
                        }

                        handleLoginSuccess(response);
                        return true;
                    // 41012 stores the email-verification texts as a string in temp data, or null
                    // when absent, for the verify-email state to read.
                    case 41012:
                        mView.hideLoading();
                        mLoginInfo.setTempData(response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
                        switchState(LoginState.STATE_VERIFY_EMAIL);
                        return true;
                    // 41015 shows only a resend hint; the typed code is kept.
                    case 41015:
                        mView.hideLoading();
                        mView.showResendHint();
                        return true;
                    // Any other errno shows the server error, or the generic network error when it
                    // is empty, and clears the code for retyping. It sends two events, adding uid
                    // only when it is positive. Every branch returns true.
                    default:
                        mView.hideLoading();
                        mView.showError(!TextUtils.isEmpty(response.error) ? response.error : mAppContext.getResources().getString(R.string.login_unify_net_error));
                        mView.clearCode();

                        EventReporter reporter = new EventReporter("tone_p_x_login_fail_sw").addParam("errno", response.errno);
                        reporter.send();

                        reporter = new EventReporter("pub_sms_result_sw").addParam("errno", response.errno);
                        if (response.uid > 0) {
                            reporter.addParam("uid", response.uid);
                        }
                        reporter.send();
                        return true;
                }
            }
        });
    }

    @Override
    public List<LoginChoice> getLoginChoices() {
        // The list is built only on the first call. Later calls return the same list even if
        // WhatsApp availability changes.
        if (mChoices == null) {
            mChoices = new ArrayList<>();
            if (LoginListenerRegistry.getWhatsAppListener() != null
                    && LoginListenerRegistry.getWhatsAppListener().isEnabled()
                    && LoginListenerRegistry.getWhatsAppListener().isAvailable()) {
                // WhatsApp is inserted at index 0, so the order is always WhatsApp (4), voice (1),
                // email code (3) for whichever are present.
                mChoices.add(0, new LoginChoice(4,
                        mContext.getString(R.string.login_unify_choice_whatsapp)));
            }
            if (mLoginInfo.isVoiceSupport()) {
                mChoices.add(new LoginChoice(1,
                        mContext.getString(R.string.login_unify_choice_voice)));
            }
            // The email option appears only when the gate keeper supplied a non-empty hidden
            // email.
            if (!TextUtils.isEmpty(mLoginInfo.getHideEmail())) {
                mChoices.add(new LoginChoice(3,
                        mContext.getString(R.string.login_unify_choice_email_code)));
            }
        }
        return mChoices;
    }

    @Override
    public void onBackToPrevious() {
        mView.goBack();
    }

}
