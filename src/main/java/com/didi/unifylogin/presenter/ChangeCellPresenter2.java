/*
 * Drives the change-phone-number step. submit clears the stored session id, then sends a set-cell
 * request built from shared data fields: the current cell, the new cell, the new code and type,
 * and the ticket. The server's errno picks the outcome: success stores the new cell and closes the
 * page. Other codes enter another LoginState, open a confirm dialog, or dispatch a verify-code
 * event to registered listeners. Confirming that dialog re-sends the same request with the
 * changeability check off, so sendSetCell can run twice in one flow.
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
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.verifycode.VerifyCodeEvent;
import com.didi.unifylogin.utils.CellEncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.option.VerifyOption;
import com.didi.unifylogin.view.contract.PhoneCodeView;

import java.util.ArrayList;
import java.util.List;

public class ChangeCellPresenter2 extends BaseCellPresenter {

    public ChangeCellPresenter2(PhoneCodeView phoneCodeView, Context context) {
        super(phoneCodeView, context);
    }

    @Override
    public void submit() {
        // A fresh submit must not carry a session id left over from an earlier response, so it is
        // cleared before the request is built.
        data.setSessionId(null);
        sendSetCell(false, true);
    }

    /**
     * isRealNameAuth only adds an extra report event; checkChangeable is true when called from
     * submit and false when re-sent from the confirm dialog.
     */
    @Override
    public void sendSetCell(final boolean isRealNameAuth, boolean checkChangeable) {
        view.showLoading(null);
        // The typed code is stored in data first because setNewCode below reads it back from
        // there.
        data.setNewCode(view.getCode());

        boolean hasEncryptedCell = !TextUtils.isEmpty(data.getEncryptedCell());
        SetCellParam param = new SetCellParam(context, getSceneNum())
                .setCheckChangeable(checkChangeable)
                .setCheckSnatchable(true)
                .setNewCode(data.getNewCode())
                .setNewCodeType(data.getNewCodeType())
                .setSessionId(data.getSessionId())
                .setTicket(LoginStore.getInstance().getTicket());

        // With an encrypted cell available, it goes in encryptedCell, the plain cell is blanked,
        // and the cell is also encrypted locally regardless of the LoginConfig flag.
        if (hasEncryptedCell) {
            param.setEncryptedCell(data.getEncryptedCell());
            param.setCell("");
            param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
        } else {
            // Without one, exactly one of cell and cellEncrypted is filled, chosen by the
            // LoginConfig encryption flag.
            param.setEncryptedCell("");
            boolean encryptEnabled = LoginConfig.isEncryptEnabled();
            if (encryptEnabled) {
                param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
            } else {
                param.setCell(data.getCell());
            }
        }

        // The new cell follows the encryption flag alone, independent of which branch handled the
        // current cell above.
        boolean encryptEnabled = LoginConfig.isEncryptEnabled();
        if (encryptEnabled) {
            param.setNewCellEncrypted(CellEncryptUtils.encrypt(context, data.getNewCell()));
        } else {
            param.setNewCell(data.getNewCell());
        }

        LoginModel.getInstance(context).request(param, new ResponseCallback<SetCellResponse>(view) {

            @Override
            protected boolean handleResponse(SetCellResponse response) {
                ((PhoneCodeView) view).hideLoading();

                // The real-name event is reported only for real-name calls, while the change-phone
                // result event below is reported for every response.
                if (isRealNameAuth) {
                    new EventReporter("tone_p_x_real_name_auth_result_sw").addParam("errno", response.errno).report();
                }
                new EventReporter("pub_phoechange_new_sms_result_sw").addParam("errno", response.errno).report();


                switch (response.errno) {
                    // Saving the new cell into LoginStore before finishing means later readers of
                    // the store see the updated number.
                    case 0:
                        LoginStore.getInstance().setCell(data.getNewCell());
                        ((PhoneCodeView) view).finish(Activity.RESULT_OK);
                        return true;
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        return true;
                    // The dialog message prefers response.text and falls back to response.error
                    // when text is empty.
                    case 41017:
                        showConfirmDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        return true;
                    // 41018 and 41023 both keep the server prompt for the next page and differ
                    // only in the state entered.
                    case 41018:
                        data.setPromptPageData(response.prompt);
                        changeState(LoginState.STATE_CONFIRM_SNATCH);
                        return true;
                    case 41023:
                        data.setPromptPageData(response.prompt);
                        changeState(LoginState.STATE_SETCELL_ERROR);
                        return true;
                    // The returned session id is kept in data, so a later sendSetCell call (not
                    // submit, which clears it) sends it; listeners also receive it with the access
                    // token.
                    case 41030:
                        data.setSessionId(response.sessionId);
                        notifyLoginResult(response.sessionId, response.accessToken);
                        return true;
                    // Both the prompt's URL and the prompt itself are stored before entering
                    // pre-certification.
                    case 41033:
                        data.setWebUrl(response.prompt.getUrl());
                        data.setPromptPageData(response.prompt);
                        changeState(LoginState.STATE_PRE_CERTIFICATION);
                        return true;
                    case 41076:
                        changeState(LoginState.STATE_CHECK_IDENTITY);
                        return true;
                    default:
                        ((PhoneCodeView) view).showError();
                        return false;
                }
            }
        });
    }

    /**
     * Packs session id and access token into a VerifyCodeEvent with status 400001 and dispatches
     * it with an empty result listener, so nothing here reacts to the dispatch outcome.
     */
    private void notifyLoginResult(String sessionId, String accessToken) {
        VerifyCodeEvent result = new VerifyCodeEvent();
        result.setSessionId(sessionId);
        result.setAccessToken(accessToken);
        result.setStatus(400001);
        LoginListenerRegistry.getInstance().dispatch(result, new LoginListeners.LoginResultListener() {
        });
    }

    /**
     * Two-button dialog: the change button re-sends the request, and cancel asks the view to
     * abandon the change; the impression event is reported right after the dialog is requested.
     */
    private void showConfirmDialog(final String errorText) {
        view.showDialog(
                context.getString(R.string.login_unify_confirm_set_phone),
                errorText,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-sends with checkChangeable false after the user confirms, keeping the
                        // same code and session id held in data.
                        sendSetCell(false, false);
                        new EventReporter("pub_change_phone_number_popconfirmok_ck").report();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PhoneCodeView) view).cancelChangeCell();
                        new EventReporter("pub_change_phone_number_popconfirmcancel_ck").report();
                    }
                }
        );
        new EventReporter("pub_change_phone_number_popconfirm_sw").report();
    }

    @Override
    public List<VerifyOption> getCodeOptions() {
        // The list is built once and cached in codeOptions; the voice option (id 1) is added only
        // if data reports voice support, so the list may be empty.
        if (codeOptions == null) {
            codeOptions = new ArrayList<>();
            if (data.isVoiceSupport()) {
                codeOptions.add(new VerifyOption(1, context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return codeOptions;
    }

    @Override
    public String getNewCell() {
        return data.getNewCell();
    }

    @Override
    public int getNewCodeType() {
        return data.getNewCodeType();
    }

    /**
     * The chosen type is stored in data, and sendSetCell sends it as newCodeType.
     */
    @Override
    public void setNewCodeType2(int codeType) {
        data.setNewCodeType(codeType);
    }
}
