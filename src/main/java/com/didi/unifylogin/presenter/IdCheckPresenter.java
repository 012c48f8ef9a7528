/*
 * Submits the identity-document step of password recovery. submitIdCheck copies name, last name
 * and id number from the view into shared data. It then sends them with the earlier code, the cell
 * and the configured policy ids in a ForgetPasswordParam. Errno 41004 moves to the set-password
 * state and 41010 shows the failure text, and each also sends its own tracking event. onSubmit,
 * from the code-input contract, simply triggers the submission.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.CodeInputContract;
import com.didi.unifylogin.utils.CellEncryptor;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.ability.IdCheckView;
import com.google.gson.JsonArray;

public class IdCheckPresenter extends BasePresenter<IdCheckView> implements CodeInputContract {

    public IdCheckPresenter(IdCheckView view, Context context) {
        super(view, context);
    }

    public void submitIdCheck() {
        view.showLoading(null);
        // The values go into data first, and the param is then built from data rather than from
        // the view.
        data.setName(view.getName()).setLastName(view.getLastName()).setIdNum(view.getIdNum());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getScene())
                .setCode(data.getCode())
                .setCodeType(data.getCodeType())
                .setName(data.getName())
                .setLastName(data.getLastName());
        // The id number follows the same switch as the cell: both are encrypted with
        // CellEncryptor, or both are sent plain.
        if (LoginConfig.isEncryptEnabled()) {
            param.setCellEncrypted(CellEncryptor.encrypt(context, data.getCell()));
            param.setIdNoEncrypted(CellEncryptor.encrypt(context, data.getIdNum()));
        } else {
            param.setCell(data.getCell());
            param.setIdNum(data.getIdNum());
        }

        // Policy ids of -1 are skipped, so the list holds zero, one or two entries.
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
                switch (response.errno) {
                    case 41004:
                        // 身份校验通过，跳转到设置密码界面
                        changeState(LoginState.STATE_SET_PWD);
                        new EventReporter("tone_p_x_idcheck_success_sw").send();
                        break;
                    case 41010:
                        // 填写身份信息失败
                        view.showError(!TextUtils.isEmpty(response.error) ? response.error : appContext.getResources().getString(R.string.login_unify_net_error));
                        new EventReporter("tone_p_x_idcheck_fail_sw").send();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onSubmit() {
        submitIdCheck();
    }
}
