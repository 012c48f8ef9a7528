/*
 * Checks the code sent to the new phone number. onEnter sets a scene-specific subtitle when one is
 * configured. submit stores the typed code on the model as the new code and sends it with the new
 * number. On success it saves the returned access token on the model and closes with RESULT_OK;
 * otherwise it marks the code as wrong. The new-number getters and setters read and write the
 * shared model, and the code options offer voice delivery only when the model supports it.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.option.CodeOption;
import com.didi.unifylogin.view.contract.VerifyView;

import java.util.ArrayList;
import java.util.List;

public class VerifyNewCellPresenter extends BaseCellPresenter {
    public VerifyNewCellPresenter(VerifyView view, Context context) {
        super(view, context);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        String verifyCodeTip = LoginConfig.getSceneConfig(model).getNewCodeSubTitle(context);
        if (!TextUtils.isEmpty(verifyCodeTip)) {
            view.setSubTitle(verifyCodeTip);
        }
    }

    @Override
    public void submit() {
        verifyNewCode();
    }

    private void verifyNewCode() {
        // The typed code is written to the model as the new code before being read back, so later
        // reads of getNewCode return it.
        this.model.setNewCode(this.view.getCode());
        String phone = this.model.getNewCell();
        String code = this.model.getNewCode();
        view.showLoading(null);
        VerifyCodeParam param = new VerifyCodeParam(context, this.model.getSceneNum())
                .setCode(code);
        // The new number, not the old one, is sent, encrypted or plain following LoginConfig.
        if (LoginConfig.isCellEncrypt()) {
            param.setCellEncrypted(CryptoUtils.encrypt(context, phone));
        }
        else {
            param.setCell(phone);
        }
        LoginModel.getInstance(context).verifyCode(param, new ResponseCallback<VerifyCodeResponse>(
                view) {
            @Override
            protected boolean handleResponse(VerifyCodeResponse response) {
                if (response.errno == 0) {
                    // The reply's access token is kept on the model as the verify-code key before
                    // the screen closes.
                    VerifyNewCellPresenter.this.model.setVerifyCOdeKey(response.access_token);
                    ((VerifyView) VerifyNewCellPresenter.this.view).finishWithResult(Activity.RESULT_OK);
                    return true;
                }
                else {
                    ((VerifyView) VerifyNewCellPresenter.this.view).showCodeError();
                    return false;
                }
            }
        });
    }

    @Override
    public List<CodeOption> getCodeOptions() {
        // The list is built once and cached in codeOptions, so voice support is checked only on
        // the first call. Without voice support it stays empty; with it, it holds a single option
        // with id 1.
        if (codeOptions == null) {
            codeOptions = new ArrayList<>();
            if (model.isVoiceSupport()) {
                codeOptions.add(new CodeOption(1, context.getString(R.string.login_unify_choice_voice)));

            }
        }
        return codeOptions;
    }


    @Override
    public String getNewCell() {
        return model.getNewCell();
    }

    @Override
    public int getNewCodeType() {
        return model.getNewCodeType();
    }

    @Override
    public void setNewCodeType(int newCodeType) {
        model.setNewCodeType(newCodeType);
    }
}
