/*
 * Handles the email step of password recovery. submitEmail checks the typed address and stores it
 * in shared data. It then sends a ForgetPasswordParam with the earlier verification code, the cell
 * and the configured policy ids. Errno 41004 moves on to the set-password state, while an invalid
 * address shows an input error and sends no request. signInByEmail is the contract entry point and
 * just calls submitEmail.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.EmailSignInContract;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.EmailSignInView;
import com.google.gson.JsonArray;

public class ForgetPasswordByEmailPresenter extends BasePresenter<EmailSignInView> implements EmailSignInContract {

    public ForgetPasswordByEmailPresenter(EmailSignInView view, Context context) {
        super(view, context);
    }

    public void submitEmail() {
        // Validation is minimal: any non-empty text containing '@' passes, so "a@" is accepted and
        // "abc" is rejected.
        if (!TextUtil.isEmpty(view.getEmail()) && view.getEmail().contains("@")) {
            view.showLoading(null);
            // The email is stored in data before the request is built, and the param reads it back
            // from data.
            data.setEmail(view.getEmail());
            ForgetPasswordParam param = new ForgetPasswordParam(context, getScene())
                    .setCode(data.getCode())
                    .setCodeType(data.getCodeType())
                    .setEmail(data.getEmail());
            if (LoginConfig.isEncryptEnabled()) {
                param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            } else {
                param.setCell(data.getCell());
            }

            // A policy id of -1 is skipped and the others are added in order. With ids 5 and -1
            // the list is [5]; with both -1 it is sent empty.
            JsonArray policyIds = new JsonArray();
            if (LoginConfig.getPolicyId1() != -1) {
                policyIds.add(LoginConfig.getPolicyId1());
            }
            if (LoginConfig.getPolicyId2() != -1) {
                policyIds.add(LoginConfig.getPolicyId2());
            }
            param.setPolicy_id_list(policyIds);

            LoginModel.getInstance(context).request(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
                @Override
                protected boolean onResponse(BaseLoginSuccessResponse response) {
                    switch (response.errno) {
                        case 41004:
                            // 身份校验通过，跳转到设置密码界面
                            changeState(LoginState.STATE_SET_PWD);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
        } else {
            // No loading indicator has been shown on this path, so none needs hiding.
            view.showError(context.getString(R.string.login_unify_input_right_email));
        }

    }

    @Override
    public void signInByEmail() {
        submitEmail();
    }
}
