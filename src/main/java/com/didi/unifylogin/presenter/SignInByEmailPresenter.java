/*
 * Signs in with a verification code plus an email address. It checks the typed email, stores it in
 * the model, and builds a sign-in request with the code, the cell and the configured policy ids.
 * It sends the request through the login model. A zero errno saves the returned status data and
 * runs the sign-in success path; any other errno shows a sign-in error on the view.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.presenter.contract.EmailSignInContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.callback.LoginResponseCallback;
import com.didi.unifylogin.view.contract.EmailSignInView;
import com.google.gson.JsonArray;

public class SignInByEmailPresenter extends BaseLoginPresenter<EmailSignInView> implements EmailSignInContract {

    public SignInByEmailPresenter(EmailSignInView view, Context context) {
        super(view, context);
    }

    @Override
    public void signInByEmail() {

        // The only checks are that the email is non-empty and contains an @, so "ab" is rejected
        // while "a@b" passes. A rejected email stops here, and no request is sent.
        if (TextUtil.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        // Any earlier error is cleared before the request goes out.
        view.setError(null);
        model.setEmail(view.getEmail());

        SignInByCodeParam param = new SignInByCodeParam(context, getScene())
                .setCode(model.getCode())
                .setCodeType(model.getCodeType())
                .setEmail(model.getEmail());
        if (LoginConfig.isCellEncrypted()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
        } else {
            param.setCell(model.getCell());
        }
        // -1 means the policy id is not configured
        JsonArray jsonArray = new JsonArray();
        // Example: a policy id of 5 with the secondary unset gives [5]; with both unset, the empty
        // array is still attached.
        if(LoginConfig.getPolicyId() != -1){
            jsonArray.add(LoginConfig.getPolicyId());
        }
        if(LoginConfig.getSecondaryPolicyId() != -1){
            jsonArray.add(LoginConfig.getSecondaryPolicyId());
        }
        param.setPolicy_id_list(jsonArray);

        LoginModel.getInstance(context).signInByCode(param, new LoginResponseCallback<SignInByCodeResponse>(view, this, true) {
            @Override
            protected boolean handleResponse(SignInByCodeResponse response) {
                if (response.errno != 0) {
                    SignInByEmailPresenter.this.view.showSignInError();
                    return false;
                }
                // Status data is stored before the success handler runs.
                LoginStore.getInstance().setStatusData(response.getStatusData());
                SignInByEmailPresenter.this.onSignInSuccess(response);
                return true;
            }
        });
    }

}
