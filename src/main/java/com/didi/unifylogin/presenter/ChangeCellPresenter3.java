/*
 * Starts a phone-number change. submit rejects a new number that matches the stored old one, then
 * builds a SetCellParam with the old number in one of three encodings plus the new number, and
 * sends it through LoginModel. The shared data object supplies the old cell and an optional
 * encrypted cell. submit writes the formatted input through getCellModel and then reads
 * data.getNewCell for the request. The response moves the flow to a code-entry state on two
 * errnos, and onBack only delegates to the view.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.BackContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.format.CellFormatter;
import com.didi.unifylogin.view.ability.ChangeCellView;

public class ChangeCellPresenter3 extends BasePresenter<ChangeCellView> implements BackContract {

    public ChangeCellPresenter3(ChangeCellView view, Context context) {
        super(view, context);
    }

    public void submit() {
        // The same-number check runs only when no encrypted cell is held; with one, the request
        // goes out unchecked. An empty stored cell is rejected with the same old/new-consistent
        // message as an exact match.
        if (TextUtils.isEmpty(data.getEncryptedCell())) {
            if (TextUtils.isEmpty(data.getCell()) || data.getCell().equals(CellFormatter.format(view.getNewCellInput()))) {
                view.showError(R.string.login_unify_old_new_cell_consistent);
                return;
            }
        }
        view.showLoading();
        getCellModel().setNewCell(CellFormatter.format(view.getNewCellInput()));
        // Snatch checking is on here, while SetCellPresenter sends false; the ticket is read from
        // the shared LoginStore.
        SetCellParam param = new SetCellParam(context, getScene()).setCheckSnatchable(true).
                setTicket(LoginStore.getInstance().getTicket());
        // Without an encrypted cell, the encrypted-cell field is blanked and the cell is sent
        // encrypted or plain according to LoginConfig. With one, the plain field is blanked and
        // the cell is encrypted whatever the global switch says.
        if (TextUtils.isEmpty(data.getEncryptedCell())) {
            param.setEncryptedCell("");
            if (LoginConfig.isEncryptEnabled()) {
                param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            } else {
                param.setCell(data.getCell());
            }
        } else {
            param.setEncryptedCell(data.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
        }
        // The new cell follows only the global encryption switch.
        if (LoginConfig.isEncryptEnabled()) {
            param.setNewCellEncrypted(CellEncryptor.encrypt(context, data.getNewCell()));
        } else {
            param.setNewCell(data.getNewCell());
        }
        LoginModel.getInstance(context).request(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean onResponse(SetCellResponse response) {
                view.hideLoading();
                // Loading is hidden first and shown again for 41000 and 41019, so the spinner
                // stays up while changeState moves to STATE_CODE or STATE_NEW_CODE; any other
                // errno returns false, so it is not handled here.
                switch (response.errno) {
                    case 41000:
                        view.showLoading();
                        changeState(LoginState.STATE_CODE);
                        break;
                    case 41019:
                        view.showLoading();
                        changeState(LoginState.STATE_NEW_CODE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onBack() {
        view.goBack();
    }
}
