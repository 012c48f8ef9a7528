/*
 * Signs in with a one-time code plus identity details. First name, last name and id number are
 * read from the view into mLoginInfo and combined with the code and code type already stored
 * there. When encryption is enabled, both the cell and the id number are encrypted. errno 0
 * completes login, 41010 shows an error and a failure event, and other errnos hide loading and
 * return false. onSubmit simply delegates to signIn.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.presenter.contract.CodeInputContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.google.gson.JsonArray;

public class SignInByIdCodePresenter extends BasePresenter<CodeInputView> implements CodeInputContract {
    public SignInByIdCodePresenter(CodeInputView codeInputView, Context context) {
        super(codeInputView, context);
    }

    public void signIn() {
        mView.showLoading(null);
        // The view values are written into mLoginInfo first, and the request reads them back from
        // there.
        mLoginInfo.setName(mView.getFirstName())
                .setLastName(mView.getLastName())
                .setIdNum(mView.getIdNum());
        SignInByCodeParam param = new SignInByCodeParam(mContext, getLoginParams()).setCode(mLoginInfo.getCode())
                .setCodeType(mLoginInfo.getCodeType()).setName(mLoginInfo.getName()).setLastName(mLoginInfo.getLastName());
        // The cell and the id number switch between plain and encrypted together, never one
        // without the other.
        if (LoginConfig.isEncryptionEnabled()) {
            param.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
            param.setIdNoEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getIdNum()));
        } else {
            param.setCell(mLoginInfo.getCell());
            param.setIdNum(mLoginInfo.getIdNum());
        }
        // Policy ids equal to -1 are skipped, giving zero to two entries.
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
                        LoginStore.getInstance().saveStatusData(response.getStatusData());
                        // The success event is sent after handleLoginSuccess, and the saved status
                        // data comes before both.
                        handleLoginSuccess(response);
                        new EventReporter("tone_p_x_idcheck_success_sw").send();
                        return true;
                    case 41010:
                        mView.hideLoading();
                        // The error falls back to the generic network-error string when the server
                        // message is empty. Loading is hidden first.
                        mView.showError(!TextUtils.isEmpty(response.error) ? response.error : mAppContext.getResources().getString(R.string.login_unify_net_error));
                        new EventReporter("tone_p_x_idcheck_fail_sw").send();
                        return true;
                    default:
                        mView.hideLoading();
                        return false;
                }
            }
        });
    }

    @Override
    public void onSubmit() {
        signIn();
    }
}
