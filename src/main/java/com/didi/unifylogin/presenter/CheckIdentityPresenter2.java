/*
 * Sends an identity check for the stored cell and routes the result. Success switches the scene to
 * certification login and moves to the identity-check state, while errno 40001 shows the server's
 * error. The request takes its scene number from shared data rather than from getScene. onResend
 * repeats the whole request, so a resend and the first check are the same call.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ability.CheckIdentityView;
import com.didi.unifylogin.presenter.contract.ResendContract;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.IdentityView;

public class CheckIdentityPresenter2 extends BasePresenter<CheckIdentityView> implements ResendContract {

    public CheckIdentityPresenter2(CheckIdentityView view, Context context) {
        super(view, context);
    }

    public void checkIdentity() {
        CheckIdentityParam param = new CheckIdentityParam(context, data.getSceneNum());
        // The cell is sent either encrypted or plain, never both, depending on the global switch.
        if (LoginConfig.isEncryptEnabled()) {
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
        } else {
            param.setCell(data.getCell());
        }
        LoginModel.getInstance(context).request(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean onResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // The scene is set before the state change, so it is already
                        // SCENE_CERTIFICATION_LOGIN when changeState runs.
                        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
                        changeState(LoginState.STATE_CHECK_IDENTITY);
                        break;
                    case 40001:
                        // Only an IdentityView has an identity-specific error slot. Other views
                        // get a generic error, which falls back to the network-error string when
                        // the server sent no text.
                        if (view instanceof IdentityView) {
                            ((IdentityView) view).showIdentityError(response.error);
                        } else {
                            view.showError(!TextUtil.isEmpty(response.error) ? response.error : appContext.getString(R.string.login_unify_net_error));
                        }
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
