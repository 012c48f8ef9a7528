/*
 * Confirms a new email address with a verification code. submit stores the typed code on the
 * model, then sends it with the new email, the ticket, the code type and the account's phone
 * number. On success it saves the returned email in LoginStore and shows an info dialog whose
 * button closes the screen with RESULT_OK. On failure it clears the code input.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.VerifyView;

public class ResetEmailPresenter extends BaseCellPresenter {

    public ResetEmailPresenter(VerifyView view, Context context) {
        super(view, context);
    }

    @Override
    public void submit() {
        view.showLoading(null);
        model.setCode(view.getCode());
        ResetEmailParam resetEmailParam = new ResetEmailParam(context, getSceneNum())
                .setCode(model.getCode())
                .setNewEmail(model.getNewEmail())
                .setTicket(LoginStore.getInstance().getTicket())
                .setCodeType(getNewCodeType());

        // The phone number is sent encrypted or plain depending on LoginConfig.
        if (LoginConfig.isCellEncrypt()) {
            resetEmailParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
        }
        else {
            resetEmailParam.setCell(model.getCell());
        }


        LoginModel.getInstance(context).resetEmail(resetEmailParam, new ResponseCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // A non-zero errno clears the code field and returns false, and no email is
                // stored.
                if (response.errno != 0) {
                    ((VerifyView) ResetEmailPresenter.this.view).clearCode();
                    return false;
                }
                // The email stored is the one the server returns, not the value held in the model.
                LoginStore.getInstance().setEmail(response.email);
                ((VerifyView) ResetEmailPresenter.this.view).showInfoDialog(appContext.getString(R.string.login_unify_activated_dialog_title), appContext.getString(R.string.login_unify_activated_dialog_msg), appContext.getString(R.string.login_unify_str_know_btn),new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ((VerifyView) ResetEmailPresenter.this.view).finishWithResult(Activity.RESULT_OK);
                    }
                });


                return true;
            }
        });
    }
}
