/*
 * Checks the code sent to the old phone number and commits the change to the new number in the
 * same request. onEnter sets a header asking for the old number's code. submit copies the typed
 * code into the shared model, then sends a SetCellParam with both codes and their types, the
 * session id and the ticket. On success the new number is stored and the screen closes with
 * RESULT_OK; on any error the code input is cleared so the user can type it again.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.VerifyView;

public class ChangeOldCellPresenter extends BaseCellPresenter {
    public ChangeOldCellPresenter(VerifyView view, Context context) {
        super(view, context);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        view.setHeader(false, context.getString(R.string.login_unify_input_old_cell_code), "", "");
    }

    @Override
    public void submit() {
        view.showLoading(null);
        // The typed code is written to the model first, because the request builder reads it back
        // from the model.
        model.setCode(view.getCode());
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum())
                .setCode(model.getCode())
                .setCodeType(model.getCodeType())
                .setNewCode(model.getNewCode())
                .setNewCodeType(model.getNewCodeType())
                .setSessionId(model.getSessionId())
                .setTicket(LoginStore.getInstance().getTicket());
        // The old number is encoded by the same rules as submitCell: plain or encrypted, following
        // LoginConfig, when no pre-encrypted value exists; otherwise the pre-encrypted value plus
        // an encrypted copy, with the plain field blanked.
        if (TextUtils.isEmpty(model.getEncryptedCell())) {
            setCellParam.setEncryptedCell("");
            if (LoginConfig.isCellEncrypt()) {
                setCellParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
            }
            else {
                setCellParam.setCell(model.getCell());
            }
        }
        else {
            setCellParam.setEncryptedCell(model.getEncryptedCell());
            setCellParam.setCell("");
            setCellParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
        }
        if (LoginConfig.isCellEncrypt()) {
            setCellParam.setNewCellEncrypted(CryptoUtils.encrypt(context, model.getNewCell()));
        }
        else {
            setCellParam.setNewCell(model.getNewCell());
        }
        LoginModel.getInstance(context).setCell(setCellParam, new ResponseCallback<SetCellResponse>(
                view) {
            @Override
            protected boolean handleResponse(SetCellResponse response) {
                // Only errno 0 finishes the screen. A non-zero errno clears the code field and
                // returns false, so the callback does not treat it as handled.
                if (response.errno == 0) {
                    LoginStore.getInstance().setCell(ChangeOldCellPresenter.this.model.getNewCell());
                    ((VerifyView) ChangeOldCellPresenter.this.view).finishWithResult(Activity.RESULT_OK);
                    return true;
                }
                else {
                    ((VerifyView) ChangeOldCellPresenter.this.view).clearCode();
                    return false;
                }
            }
        });
    }
}
