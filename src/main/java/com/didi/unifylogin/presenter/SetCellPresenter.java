/*
 * Sends a new phone number together with its verification code, session id, ticket and the old
 * cell, then branches on the errno. Success saves the new cell and sets RESULT_OK. Other codes
 * lead back to code entry, to a real-name dialog, or to a confirm-change dialog that resends with
 * both flags false. They can also dispatch an error through LoginListenerRegistry or open a
 * pre-certification page. A response can replace the session id in data, and the next call sends
 * the new value.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.verifycode.ErrorDialogInfo;
import com.didi.unifylogin.presenter.contract.LoginResultContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.DialogHelper;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.SetCellView;

public class SetCellPresenter extends BasePresenter<SetCellView> implements LoginResultContract {

    public SetCellPresenter(SetCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void onResult(final boolean reportResult, boolean checkChangeable) {
        view.showLoading(null);
        // Captured once as final, so the 41003 dialog shows the same kind of cell that was used to
        // build the request.
        final boolean hasEncryptedCell = !TextUtils.isEmpty(data.getEncryptedCell());
        // Snatch checking is always off here, and checkChangeable is passed through unchanged.
        SetCellParam param = new SetCellParam(context, getScene()).
                setCheckChangeable(checkChangeable).
                setCheckSnatchable(false).setNewCode(data.getNewCode()).
                setNewCodeType(data.getNewCodeType()).
                setSessionId(data.getSessionId()).
                setTicket(LoginStore.getInstance().getTicket());
        // With an encrypted cell, the plain field is blanked and the cell is always encrypted.
        // Otherwise the global switch decides between encrypted and plain.
        if (hasEncryptedCell) {
            param.setEncryptedCell(data.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
        } else {
            param.setEncryptedCell("");
            if (LoginConfig.isEncryptEnabled()) {
                param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            } else {
                param.setCell(data.getCell());
            }
        }
        if (LoginConfig.isEncryptEnabled()) {
            param.setNewCellEncrypted(CellEncryptor.encrypt(context, data.getNewCell()));
        } else {
            param.setNewCell(data.getNewCell());
        }
        LoginModel.getInstance(context).request(param, new ResponseCallback<SetCellResponse>(view) {
            @Override
            protected boolean onResponse(SetCellResponse response) {
                // Loading is hidden before any branch, so every errno leaves the spinner off.
                view.hideLoading();
                // reportResult true sends the result event for every errno and, further down,
                // suppresses the 41003 dialog.
                if (reportResult) {
                    new EventReporter("tone_p_x_real_name_auth_result_sw").
                            put("errno", response.errno).send();
                }
                switch (response.errno) {
                    case 0:
                        // The new cell is saved to LoginStore only on errno 0, before the activity
                        // result is set.
                        LoginStore.getInstance().saveNewCell(data.getNewCell());
                        view.setResult(Activity.RESULT_OK);
                        break;
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        break;
                    case 41003:
                        if (!reportResult) {
                            // The dialog shows the encrypted cell when one was used for the
                            // request, otherwise the plain cell.
                            DialogHelper.showCellDialog(view.getActivity(), hasEncryptedCell ? data.getEncryptedCell() : data.getCell(), hasEncryptedCell);
                            new EventReporter("tone_p_x_real_name_auth_sw").send();
                        }
                        break;
                    case 41017:
                        // response.text is preferred, and response.error is used when text is
                        // empty.
                        showChangeCellDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        break;
                    case 41030:
                        // The returned session id replaces the one in data, so the next onResult
                        // sends it.
                        data.setSessionId(response.sessionId);
                        showErrorDialog(response.sessionId, response.accessToken);
                        break;
                    case 41033:
                        // The prompt's URL and the whole prompt are stored before the state
                        // change.
                        data.setWebUrl(response.prompt.getUrl());
                        data.setPromptPageData(response.prompt);
                        changeState(LoginState.STATE_PRE_CERTIFICATION);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Confirming reruns onResult with both flags false: no result event is sent, the 41003 dialog
     * is allowed and checkChangeable is off.
     */
    private void showChangeCellDialog(String text) {
        view.showDialog(context.getString(R.string.login_unify_confirm_set_phone), text,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetCellPresenter.this.onResult(false, false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    private void showErrorDialog(String ticket, String error) {
        ErrorDialogInfo errorInfo = new ErrorDialogInfo();
        errorInfo.setTitle(ticket);
        errorInfo.setMessage(error);
        errorInfo.setCode(400001);
        LoginListenerRegistry.getInstance().dispatch(errorInfo, new LoginListeners.ErrorListener() {
        });
    }
}
