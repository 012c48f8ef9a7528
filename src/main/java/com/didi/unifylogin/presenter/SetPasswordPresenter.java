/*
 * Sets a new password for the account tied to the model's phone number. submitPassword builds the
 * request with the LoginStore ticket and encodes the number and the password according to two
 * separate LoginConfig switches. It then closes the screen with RESULT_OK when the errno is 0.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseSimplePresenter;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetPasswordView;

public class SetPasswordPresenter extends BaseSimplePresenter<SetPasswordView> implements SetPasswordContract {

    public SetPasswordPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitPassword(String password) {
        SetPasswordParam param = new SetPasswordParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());
        if (LoginConfig.isCellEncrypt()) {
            param.setCellEncrypted(CryptoUtils.encrypt(context,
                    model.getCell()));
        }
        else {
            param.setCell(model.getCell());
        }

        // With password encryption on, the encrypted text is sent and the passwordEncrypt flag is
        // set to 1. With it off, the plain password is sent and the flag is not set.
        if (LoginConfig.isPasswordEncrypt()) {
            param.setNewPassword(CryptoUtils.encrypt(context, password))
                    .setPasswordEncrypt(1);
        }
        else {
            param.setNewPassword(password);
        }

        LoginModel.getInstance(context).setPassword(param, new ResponseCallback<BaseResponse>(
                view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                // Any non-zero errno returns false and leaves the screen open.
                if (response.errno == 0) {
                    ((SetPasswordView) SetPasswordPresenter.this.view).finishWithResult(Activity.RESULT_OK);
                    return true;
                }
                return false;
            }
        });
    }
}
