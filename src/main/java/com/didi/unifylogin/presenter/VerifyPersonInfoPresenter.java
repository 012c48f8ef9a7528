/*
 * Checks a code typed on the phone-code page as personal-information verification. It sends the
 * code with uid, verify session id and app id from LoginStore, plus the cell, encrypted or plain
 * per LoginConfig. Each response's remaining-attempt count is saved in data before the errno is
 * handled. Success passes the response to handleResult; error codes show toasts, update remaining
 * times, or mark the code expired.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CellEncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.PhoneCodeView;

/**
 * Function:个人信息验证presenter
 */
public class VerifyPersonInfoPresenter extends BaseCellPresenter {
    public VerifyPersonInfoPresenter(PhoneCodeView passView, Context context) {
        super(passView, context);
    }

    @Override
    public void submit() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        // The typed code is stored in data first because setVerifyData reads it back from there.
        data.setCode(view.getCode());
        VerifyPersonInfoParam param = new VerifyPersonInfoParam(context, getSceneNum())
                .setUid(LoginStore.getInstance().getUid())
                .setVerifySessionId(LoginStore.getInstance().getVerifySessionId())
                .setDataLen(6)
                .setAppId(LoginStore.getInstance().getAppId())
                .setVerifyData(data.getCode());

        boolean encryptEnabled = LoginConfig.isEncryptEnabled();
        if (encryptEnabled) {
            param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
        } else {
            param.setCell(data.getCell());
        }

        LoginModel.getInstance(context).request(param, new ResponseCallback<VerifyPersonInfoResponse>(view) {
            @Override
            protected boolean handleResponse(final VerifyPersonInfoResponse response) {
                // Remain is saved as a string before the switch, so every errno, success included,
                // updates it.
                data.setTempData(String.valueOf(response.remain));
                switch (response.errno) {
                    case 0://验证成功
                        handleResult(response);
                        return true;
                    case 53001://验证次数为0
                        LogUtils.log(tag, "times is 0");
                        // The toast prefers the server error and falls back to the
                        // frequent-operation string; the input is then marked wrong and remaining
                        // times shown.
                        view.showErrorToast(TextUtils.isEmpty(response.error) ? appContext.getString(R.string.login_unify_frequent_operation) : response.error);
                        EventReporter.trackEvent("pub_pas_login_authentication_fre_sw");
                        view.showError();
                        view.setRemainTimes(response.remain);
                        return true;
                    case 41072://session过期
                        LogUtils.log(tag, "session overdue");
                        view.showErrorToast(TextUtils.isEmpty(response.error) ? appContext.getString(R.string.login_unify_request_timeout) : response.error);
                        EventReporter.trackEvent("pub_pas_login_authentication_overtime_sw");
                        // The countdown is zeroed and the view told the code expired; remaining
                        // times are not updated for this code.
                        view.setCountdown(0);
                        view.onCodeExpired();
                        return true;
                    case 41073://验证失败
                        LogUtils.log(tag, "verify failed");
                        // This failure reuses the request-timeout string as its fallback toast
                        // text.
                        view.showErrorToast(TextUtils.isEmpty(response.error) ? appContext.getString(R.string.login_unify_request_timeout) : response.error);
                        view.showError();
                        view.setRemainTimes(response.remain);
                        return true;
                    default:
                        // Unknown codes mark the input wrong, report the errno, and return false.
                        view.showError();
                        new EventReporter("tone_p_x_login_fail_sw")
                                .addParam("errno", response.errno).report();
                        return false;
                }
            }
        });
    }

    @Override
    public void onReturn() {
        // Returning to this page clears any code typed earlier.
        view.resetCodeInput();
    }

    @Override
    public void onHide() {

    }
}
