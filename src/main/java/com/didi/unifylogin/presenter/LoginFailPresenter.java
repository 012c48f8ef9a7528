/*
 * Drives the screen shown after a failed login. submitCode sends the entered verification code
 * with the cell and policy ids as a ForgetPasswordParam. It routes the errno to set-password,
 * email verification, a code-limit message or a status-exception dialog. It builds on
 * BaseCellPresenter's view, data and choice list, adding a retrieve option to that list. Every
 * response is reported with its errno before it is routed, and goBack closes the view.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.LoginFailView;
import com.google.gson.JsonArray;

import java.util.List;

public class LoginFailPresenter extends BaseCellPresenter {

    public LoginFailPresenter(LoginFailView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitCode() {
        view.showLoading(null);
        // The entered code is saved into data first, and the param reads it from there.
        data.setCode(view.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getScene())
                .setCode(data.getCode())
                .setCodeType(data.getCodeType());
        if (LoginConfig.isEncryptEnabled()) {
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
        } else {
            param.setCell(data.getCell());
        }

        JsonArray policyIds = new JsonArray();
        if (LoginConfig.getPolicyId1() != -1) {
            policyIds.add(LoginConfig.getPolicyId1());
        }
        if (LoginConfig.getPolicyId2() != -1) {
            policyIds.add(LoginConfig.getPolicyId2());
        }
        param.setPolicy_id_list(policyIds);

        LoginModel.getInstance(context).request(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean onResponse(BaseLoginSuccessResponse response) {
                // The event is sent for every errno, including 41004, before the switch runs.
                new EventReporter("tone_p_x_login_fail_sw").put("errno", response.errno).send();
                switch (response.errno) {
                    case 41004:
                        // 身份校验通过，跳转到设置密码界面
                        changeState(LoginState.STATE_SET_PWD);
                        break;
                    case 41006:
                        // The dialog's single acknowledge button ends the activity with
                        // RESULT_CANCELED.
                        showStatusExceptionDialog();
                        break;
                    case 41012:
                        // 跳转到邮箱验证界面
                        changeState(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        ((LoginFailView) view).showCodeLimit();
                        break;
                    default:
                        ((LoginFailView) view).showFailure();
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public List<ChoiceItem> getChoiceList() {
        // The list is built once and cached in choiceList. As long as the field is not reset,
        // later calls return the same list, so the retrieve item is added at most once.
        if (choiceList == null) {
            choiceList = super.getChoiceList();
            // The retrieve choice, with id 2, is left out for special accounts and when
            // LoginConfig hides retrieval.
            if (!LoginSession.getInstance().isSpecialAccount() && !LoginConfig.isHideRetrieve()) {
                choiceList.add(new ChoiceItem(2, context.getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceList;
    }

    /**
     * Tapping the only button casts view to LoginFailView and finishes with RESULT_CANCELED.
     */
    private void showStatusExceptionDialog() {
        view.showDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LoginFailView) view).finishWithResult(Activity.RESULT_CANCELED);
                    }
                });
    }

    @Override
    public void goBack() {
        view.close();
    }
}
