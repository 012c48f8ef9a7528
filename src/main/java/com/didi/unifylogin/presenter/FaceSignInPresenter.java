/*
 * Signs a user in by face recognition for the phone number held in the model. signInByFace builds
 * a request with the session id, the number (encrypted or plain, following LoginConfig) and the
 * configured policy ids. It tells the view the attempt has started, then acts on the reply's
 * errno. Success saves status data and runs the shared login-success handling, 41000 moves to code
 * entry, and 41030 hands the returned session and access token to the registered verify-code
 * listener.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.contract.FaceSignInView;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.verifycode.VerifyCodeResult;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CryptoUtils;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.LoginCallback;
import com.google.gson.JsonArray;

public class FaceSignInPresenter extends BasePresenter<FaceSignInView> {
    public FaceSignInPresenter(FaceSignInView view, Context context) {
        super(view, context);
    }

    public void signInByFace() {
        SignInByFaceParam signInByFaceParam = new SignInByFaceParam(context, getSceneNum())
                .setSessionId(model.getSessionId());
        if (LoginConfig.isCellEncrypt()) {
            signInByFaceParam.setCellEncrypted(CryptoUtils.encrypt(context, model.getCell()));
        }
        else {
            signInByFaceParam.setCell(model.getCell());
        }

        // A policy id of -1 is left out, so the list holds zero, one or two entries. For example,
        // an agreement id of 12 with a privacy id of -1 gives [12].
        JsonArray policyIdList = new JsonArray();
        if (LoginConfig.getAgreementPolicyId() != -1) {
            policyIdList.add(LoginConfig.getAgreementPolicyId());
        }
        if (LoginConfig.getPrivacyPolicyId() != -1) {
            policyIdList.add(LoginConfig.getPrivacyPolicyId());
        }
        signInByFaceParam.setPolicy_id_list(policyIdList);
        view.onSignInStart();
        LoginModel.getInstance(context).signInByFace(signInByFaceParam,
                new LoginCallback<SignInByFaceResponse>(view, this, true) {

                    @Override
                    protected boolean handleResponse(SignInByFaceResponse response) {
                        switch (response.errno) {
                            case 0:
                                // Status data from the reply is saved to LoginStore before the
                                // common success handling runs.
                                LoginStore.getInstance().saveStatusData(response.getStatusData());
                                FaceSignInPresenter.this.handleLoginSuccess((BaseLoginSuccessResponse) response);
                                return true;
                            case 41000:
                                FaceSignInPresenter.this.changeState(LoginState.STATE_CODE);
                                return true;
                            case 41030:
                                FaceSignInPresenter.this.handleFaceVerify(response);
                                return true;
                            default:
                                // Any other errno records a failure trace event and returns false,
                                // leaving the reply unclaimed by this callback.
                                EventReporter.trace("tone_p_x_login_face_failtoast");
                                return false;
                        }
                    }

                });
    }

    private void handleFaceVerify(SignInByFaceResponse response) {
        // The model's session id is replaced with the one from the reply, so later requests in
        // this flow carry it.
        model.setSessionId(response.sessionId);
        final VerifyCodeResult result = new VerifyCodeResult();
        result.setAccessToken(response.accessToken);
        result.setSessionId(response.sessionId);
        // The result carries type 30008 together with the reply's access token and session id.
        result.setType(30008);
        LoginListenerRegistry.getVerifyCodeListener().onResult(result, new LoginListeners.LoginResultListener() {
        });
    }
}
