/*
 * Sends the name and id number typed on the view, together with the current cell, for a
 * server-side identity check. The cell and id number go encrypted when LoginConfig enables
 * encryption. On errno 0 it hands off to a FaceSignInPresenter built on the same view to start
 * face sign-in. On 41010 it shows a one-button failure dialog and reports both its display and the
 * button tap. submitNewCell from SetCellContract just starts this check.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.presenter.contract.SetCellContract;
import com.didi.unifylogin.utils.CellEncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.CheckIdentityView;

/**
 * Checks the name and id number that belong to the cell.
 */
public class CheckIdentityPresenter extends BasePresenter<CheckIdentityView> implements SetCellContract {

    public CheckIdentityPresenter(CheckIdentityView checkIdentityView, Context context) {
        super(checkIdentityView, context);
    }

    /**
     * The name is always sent plain; only cell and id number switch between encrypted and plain
     * fields.
     */
    public void checkIdentity() {
        view.showLoading();
        CheckIdentityParam param = new CheckIdentityParam(context, data.getSceneNum())
                .setName(view.getName());

        boolean encryptEnabled = LoginConfig.isEncryptEnabled();
        if (encryptEnabled) {
            param.setCellEncrypted(CellEncryptUtils.encrypt(context, data.getCell()));
            param.setIdNoEncrypted(CellEncryptUtils.encrypt(context, view.getIdNo()));
        } else {
            param.setCell(data.getCell());
            param.setIdNo(view.getIdNo());
        }

        LoginModel.getInstance(context).request(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // A new FaceSignInPresenter is created on each success and shares this
                        // presenter's view, so face sign-in drives the same page.
                        new FaceSignInPresenter(view, appContext).signInByFace();
                        return true;
                    case 41010:
                        // The server's error text is used when present, otherwise the local
                        // check-failed string.
                        String content = TextUtil.isEmpty(response.error)
                                ? appContext.getString(R.string.login_unify_check_identity_fail)
                                : response.error;
                        view.showDialog(content, appContext.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new EventReporter("pub_validation_failed_pop_iknow_ck").report();
                            }
                        });
                        new EventReporter("pub_validation_failed_pop_sw").report();
                        return true;
                    // Any other errno gets no handling here and returns false.
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void submitNewCell() {
        checkIdentity();
    }
}
