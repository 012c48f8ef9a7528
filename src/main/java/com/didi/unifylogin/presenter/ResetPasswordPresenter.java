/*
 * Sends the final password reset. resetPassword puts the code, email, name, last name, id number
 * and cell from shared data into one ForgetPasswordParam, together with the login ticket and the
 * new password. On errno 0 it saves the returned status data and passes the response to
 * handleLoginSuccess. Any other errno is reported, hides loading and returns false. Encryption of
 * cell and id number and encryption of the password are controlled by two separate LoginConfig
 * switches.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BaseScenePresenter;
import com.didi.unifylogin.presenter.contract.ResetPasswordContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.ResetPasswordView;
import com.google.gson.JsonArray;

public class ResetPasswordPresenter extends BaseScenePresenter<ResetPasswordView> implements ResetPasswordContract {

    public ResetPasswordPresenter(ResetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void resetPassword(String pwd) {
        ForgetPasswordParam param = new ForgetPasswordParam(context, getScene())
                .setCode(data.getCode())
                .setCodeType(data.getCodeType())
                .setEmail(data.getEmail())
                .setName(data.getName())
                .setLastName(data.getLastName())
                .setTicket(LoginStore.getInstance().getTicket());
        // One switch covers both cell and id number, so they are both encrypted or both sent
        // plain.
        if (LoginConfig.isEncryptEnabled()) {
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            param.setIdNoEncrypted(CellEncryptor.encrypt(context, data.getIdNum()));
        } else {
            param.setCell(data.getCell());
            param.setIdNum(data.getIdNum());
        }

        // The password has its own flag; when it is on, setPasswordEncrypt(1) marks the param's
        // password as encrypted with CellEncryptor.
        if (LoginConfig.isPasswordEncrypt()) {
            param.setPasswordEncrypt(1).setNewPassword(CellEncryptor.encrypt(context, pwd));
        } else {
            param.setNewPassword(pwd);
        }

        JsonArray policyIds = new JsonArray();
        if (LoginConfig.getPolicyId1() != -1) {
            policyIds.add(LoginConfig.getPolicyId1());
        }
        if (LoginConfig.getPolicyId2() != -1) {
            policyIds.add(LoginConfig.getPolicyId2());
        }
        param.setPolicy_id_list(policyIds);

        // Loading is hidden here only on the failure path; on success this callback leaves it as
        // it is.
        LoginModel.getInstance(context).request(param, new ResponseCallback<BaseLoginSuccessResponse>(view, false) {
            @Override
            protected boolean onResponse(BaseLoginSuccessResponse response) {
                if (response.errno == 0) {
                    // Status data is saved before the login result is handled.
                    LoginStore.getInstance().saveStatusData(response.getStatusData());
                    ResetPasswordPresenter.this.handleLoginSuccess(response);
                    return true;
                } else {
                    // Failure events are skipped for special accounts, but every failure still
                    // hides loading and returns false.
                    if (!LoginSession.getInstance().isSpecialAccount()) {
                        new EventReporter("tone_p_x_login_fail_sw").put("errno", response.errno).send();
                    }
                    view.hideLoading();
                    return false;
                }
            }
        });
    }
}
