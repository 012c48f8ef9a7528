/*
 * Submits a change of the account's phone number. It gathers the codes, session, ticket, name and
 * identity number into one request, encrypts the numbers if the config asks for it, and sends the
 * request through the login model. On success the callback stores the new number and sets an OK
 * result. It shows a dialog when the identity check fails and hands errno 41030 on to the
 * registered login listeners.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.verifycode.LoginErrorInfo;
import com.didi.unifylogin.presenter.contract.SetCellContract;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.SetCellView;

public class SetCellPresenter2 extends BaseLoginPresenter<SetCellView> implements SetCellContract {

    public SetCellPresenter2(SetCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitNewCell() {
        view.showLoading();
        // The old number, the new number and the identity number are added below, after the verify
        // type is normalised.
        SetCellParam param = new SetCellParam(context, model.getSceneNum())
                .setNewCode(model.getNewCode())
                .setNewCodeType(model.getNewCodeType())
                .setSessionId(model.getSessionId())
                .setTicket(LoginStore.getInstance().getSessionTicket())
                .setName(view.getName())
                .setVerifyType(model.getVerifyType());
        // any verify type other than 2 is sent as 1
        if (model.getVerifyType() != 2) {
            // So a stored type of 0 or 3 goes out as 1, while 2 keeps the value set in the
            // builder.
            param.setVerifyType(1);
        }
        // With encryption on, only the encrypted fields are set; the plain fields are filled only
        // in the other branch.
        if (LoginConfig.isCellEncrypted()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
            param.setNewCellEncrypted(EncryptUtils.encrypt(context, model.getNewCell()));
            param.setIdNoEncrypted(EncryptUtils.encrypt(context, view.getIdNo()));
        } else {
            param.setCell(model.getCell());
            param.setNewCell(model.getNewCell());
            param.setIdNo(view.getIdNo());
        }
        LoginModel.getInstance(context).setCell(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                switch (response.errno) {
                    case 0:
                        // The store keeps the new number only after the server accepts it with
                        // errno 0.
                        LoginStore.getInstance().setCell(SetCellPresenter2.this.model.getNewCell());
                        SetCellPresenter2.this.view.setResultCode(Activity.RESULT_OK);
                        return true;
                    case 41010:
                        // identity check failed
                        SetCellPresenter2.this.view.showDialog(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_check_identity_fail) : response.error, context.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new EventReporter("pub_validation_failed_pop_iknow_ck").report();
                            }
                        });
                        // The pop-up-shown event is reported right after the dialog is requested.
                        new EventReporter("pub_validation_failed_pop_sw").report();
                        return true;
                    case 41030:
                        SetCellPresenter2.this.notifyFailure(response.sessionId, response.accessToken);
                        return true;
                }
                // Any errno other than the three handled ones returns false, marking the response
                // as not handled by this override.
                return false;
            }
        });
    }

    /**
     * Wraps the session id and access token from a 41030 response into an error record, as its
     * title and message, with error code 400001. It then dispatches the record to the listener
     * registry with an empty error callback.
     */
    private void notifyFailure(String sessionId, String accessToken) {
        LoginErrorInfo data = new LoginErrorInfo();
        data.setTitle(sessionId);
        data.setMessage(accessToken);
        data.setErrorCode(400001);
        LoginListenerRegistry.getInstance().dispatch(data, new LoginListeners.ErrorCallback() {});
    }

}
