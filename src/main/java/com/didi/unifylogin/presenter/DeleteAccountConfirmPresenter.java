/*
 * Submits the account-deletion request from the code-entry page. It sends the typed code, the
 * stored code type, the ticket, and the cell, encrypted when LoginConfig enables it. A zero errno
 * closes the page with RESULT_OK; any other errno marks the input as wrong and leaves the page
 * open.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.PhoneCodeView;

/**
 * Function:注销账号确认页面
 */
public class DeleteAccountConfirmPresenter extends BaseCellPresenter {

    public DeleteAccountConfirmPresenter(PhoneCodeView passView, Context context) {
        super(passView, context);
    }

    @Override
    public void submit() {
        view.showLoading(null);

        // Unlike the info request in DeleteAccountPresenter, this DeleteAccountParam also carries
        // the code and its type.
        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setCode(view.getCode())
                .setCodeType(data.getCodeType())
                .setTicket(LoginStore.getInstance().getTicket());
        boolean encryptEnabled = LoginConfig.isEncryptEnabled();
        if (encryptEnabled) {
            param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
        } else {
            param.setCell(data.getCell());
        }
        LoginModel.getInstance(context).request(param, new ResponseCallback<DeleteAccountResponse>(view) {
            @Override
            protected boolean handleResponse(DeleteAccountResponse response) {
                if (response.errno == 0) {
                    view.finish(Activity.RESULT_OK);
                    return true;
                } else {
                    view.showError();
                    return false;
                }
            }
        });
    }
}
