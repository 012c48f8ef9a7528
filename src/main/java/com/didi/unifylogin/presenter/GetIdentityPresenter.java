/*
 * Requests identity verification for the current cell. Success moves to STATE_NEW_PHONE, and errno
 * 40001 shows the server's message in the view's identity-error slot. The request uses data's
 * scene number, and the old-cell fields follow the same three-way encoding as the cell-change
 * presenters. onResend reruns checkIdentity unchanged.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.ResendContract;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.IdentityView;

public class GetIdentityPresenter extends BasePresenter<IdentityView> implements ResendContract {

    public GetIdentityPresenter(IdentityView view, Context context) {
        super(view, context);
    }

    public void checkIdentity() {
        GetIdentityParam param = new GetIdentityParam(context, data.getSceneNum());
        // Without an encrypted cell, the plain cell is sent encrypted or raw according to the
        // global switch. With one, the plain field is blanked and the cell is encrypted whatever
        // the switch says.
        if (TextUtil.isEmpty(data.getEncryptedCell())) {
            param.setEncryptedCell("");
            if (LoginConfig.isEncryptEnabled()) {
                param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            } else {
                param.setCell(data.getCell());
            }
        } else {
            param.setCell("");
            param.setEncryptedCell(data.getEncryptedCell());
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
        }
        LoginModel.getInstance(context).request(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean onResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        changeState(LoginState.STATE_NEW_PHONE);
                        break;
                    case 40001:
                        // Unlike CheckIdentityPresenter2, there is no fallback string here:
                        // response.error is passed on as is.
                        view.showIdentityError(response.error);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }


    @Override
    public void onResend() {
        checkIdentity();
    }
}
