/*
 * Sets a new password for the current cell. It builds a request with the scene and the stored
 * ticket, then adds the cell and the password, each in plain or encrypted form as the login config
 * says. It sends the request through the login model. Success goes to onSuccess, and failures
 * report a tracking event only when no user is logged in.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.presenter.BaseParamPresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class SetPasswordPresenter2 extends BaseParamPresenter<SetPasswordView> implements SetPasswordContract {

    public SetPasswordPresenter2(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String password) {
        SetPasswordParam param = new SetPasswordParam(context, getScene())
                .setTicket(LoginStore.getInstance().getTicket());
        // Cell and password encryption are configured separately, so one can be encrypted while
        // the other stays plain.
        if (LoginConfig.isCellEncrypted()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
        } else {
            param.setCell(model.getCell());
        }
        if (LoginConfig.isPasswordEncrypted()) {
            // The flag 1 marks the password as encrypted; the plain branch leaves that flag unset.
            param.setNewPassword(EncryptUtils.encrypt(context, password))
                    .setPasswordEncrypt(1);
        } else {
            param.setNewPassword(password);
        }
        LoginModel.getInstance(context).setPassword(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno == 0) {
                    SetPasswordPresenter2.this.onSuccess();
                    return true;
                } else {
                    // A failure is reported with its errno only outside a logged-in session;
                    // either way false is returned.
                    if (!LoginSession.getInstance().isLoggedIn()) {
                        new EventReporter("tone_p_x_login_fail_sw").addParam("errno", response.errno).report();
                    }
                    return false;
                }
            }
        });
    }

}
