/*
 * Requests sign-in by identity for the cell already held in mLoginInfo; no other input comes from
 * the view. Loading is hidden as soon as any response arrives. errno 0 saves status data and
 * completes login. 41010 shows a one-button dialog and reports its display and button click. Other
 * errnos show an error and return false.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByIdentityResponse;
import com.didi.unifylogin.base.view.ability.IdentityView;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.callback.ResponseCallback;

public class SignInByIdentityPresenter extends BasePresenter<IdentityView> {
    public SignInByIdentityPresenter(IdentityView identityView, Context context) {
        super(identityView, context);
    }

    public void signInByIdentity() {
        mView.showLoading(null);
        // Unlike the other sign-in params, this one is built from the context alone, with no login
        // params and no policy id list.
        SignInByIdentityParam signInByIdentity = new SignInByIdentityParam(mContext);
        if (LoginConfig.isEncryptionEnabled()) {
            signInByIdentity.setCellEncrypted(EncryptUtils.encrypt(mContext, mLoginInfo.getCell()));
        } else {
            signInByIdentity.setCell(mLoginInfo.getCell());
        }
        LoginModel.getInstance(mContext).request(signInByIdentity, new ResponseCallback<SignInByIdentityResponse>(mView, this, false) {
            @Override
            protected boolean handleResponse(SignInByIdentityResponse response) {
                // Hiding loading before the switch means every branch below starts with it hidden.
                mView.hideLoading();
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().saveStatusData(response.getStatusData());
                        handleLoginSuccess(response);
                        return true;
                    case 41010:
                        // The dialog message falls back to the identity-check-failed string when
                        // the server error is empty. The button only reports a click event.
                        mView.showDialog(TextUtil.isEmpty(response.error) ? mAppContext.getString(R.string.login_unify_check_identity_fail) : response.error,
                                mAppContext.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new EventReporter("pub_validation_failed_pop_iknow_ck").send();
                                    }
                                });
                        new EventReporter("pub_validation_failed_pop_sw").send();
                        return true;
                    // The error is shown with the generic network-error fallback, then control
                    // falls through to return false.
                    default:
                        mView.showError(!TextUtils.isEmpty(response.error) ? response.error : mAppContext.getResources().getString(R.string.login_unify_net_error));
                        break;
                }
                return false;
            }
        });
    }
}
