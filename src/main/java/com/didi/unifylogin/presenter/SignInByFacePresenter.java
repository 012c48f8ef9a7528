/*
 * Completes sign-in after face verification. It sends the session id, code type and code from
 * mLoginInfo, the cell in encrypted or plain form, and up to two policy ids. Only errno 0 is
 * handled here: it saves status data and finishes login. Any other errno clears the code and
 * returns false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.CodeVerifyView;
import com.google.gson.JsonArray;

public class SignInByFacePresenter extends BaseCellPresenter {
    public SignInByFacePresenter(CodeVerifyView codeVerifyView, Context context) {
        super(codeVerifyView, context);
    }

    @Override
    public void submitCode() {
        mView.showLoading(null);
        mLoginInfo.setCode(mView.getCode());
        // The session id is read from mLoginInfo, so it must already be set before submitCode is
        // called.
        SignInByFaceParam signInByFaceParam = new SignInByFaceParam(mContext, getLoginParams()).setSessionId(mLoginInfo.getSessionId())
                .setCodeType(mLoginInfo.getCodeType())
                .setCode(mLoginInfo.getCode());
        if (LoginConfig.isEncryptionEnabled()) {
            signInByFaceParam.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
        } else {
            signInByFaceParam.setCell(mLoginInfo.getCell());
        }
        // Policy ids equal to -1 are left out, so the list may be empty.
        final JsonArray policyArr = new JsonArray();
        if (LoginConfig.getPolicyId() != -1) {
            policyArr.add(LoginConfig.getPolicyId());
        }
        if (LoginConfig.getSecondaryPolicyId() != -1) {
            policyArr.add(LoginConfig.getSecondaryPolicyId());
        }
        signInByFaceParam.setPolicy_id_list(policyArr);
        mView.showLoading(null);
        LoginModel.getInstance(mContext).request(signInByFaceParam, new ResponseCallback<SignInByFaceResponse>(mView, this, true) {
            @Override
            protected boolean handleResponse(SignInByFaceResponse response) {
                // On success, status data is stored before handleLoginSuccess runs. On failure,
                // the code field is cleared and nothing else is done here.
                if (response.errno == 0) {
                    LoginStore.getInstance().saveStatusData(response.getStatusData());
                    handleLoginSuccess(response);
                } else {
                    mView.clearCode();
                    return false;
                }
                return true;
            }
        });
    }
}
