/*
 * Runs fingerprint verification for payment and hands the result to the shared callback. start
 * begins authentication and sets up the view. A match sends the session id to the server, builds a
 * token map from the reply and passes it to onVerifyComplete, which reports and closes the
 * activity. Lockout or the user's choice switches to password through onRefresh, and cancel or
 * release closes with a cancel code. Each step is tracked through OmegaUtils.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.activity.DidiBiometricVerifyActivity;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.callback.ActionCallback;
import com.didi.didipay.pay.fingerprint.BiometricFunction;
import com.didi.didipay.pay.fingerprint.FingerprintAuthenticator;
import com.didi.didipay.pay.fingerprint.FingerprintListener;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayAuthParams;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.BioAuthUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.FingerprintView;
import com.didi.didipay.pay.view.widget.DidipayFingerprintView;

import java.util.HashMap;
import java.util.Map;

public class FingerprintPresenter extends VerifyPwdPresenter<FingerprintView>
        implements ActionCallback {
    private Activity activity;
    protected FingerprintView mView;
    private DidipayAuthCtrlModel mAuthCtrlModel;
    private Vibrator vibrator;
    /**
     * Pattern for a failed match: no delay, then 500 ms of vibration. The -1 repeat index below
     * plays it once.
     */
    private long[] vibratePattern = {0, 500};
    private int authType;
    private BiometricFunction authHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Context getContext() {
        // The context is the activity passed to the constructor.
        return getActivity();
    }

    public FingerprintPresenter(Activity activity, DDPSDKVerifyPwdPageParams params,
                                DidipayAuthCtrlModel authCtrlModel, int authType) {
        this.activity = activity;
        this.params = params;
        mAuthCtrlModel = authCtrlModel;
        this.authType = authType;
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void start() {
        initBiometric();

        mView = new DidipayFingerprintView(getActivity());
        mView.setPresenter(this);
        setView(mView);

        trackEvent("fin_pay_touchface_pay_sw");
    }


    /**
     * 初始化指纹验证并开始监听结果
     */
    @Override
    protected void initBiometric() {
        // Success fetches a token, and failure shows a fixed error and vibrates. A message is
        // shown only when non-empty but is still tracked as a failed try. Lockout falls back to
        // password.
        authHelper = new FingerprintAuthenticator(activity,
                new FingerprintListener() {

                    @Override
                    public void onSuccess() {
                        fetchTokenAndComplete();
                        trackPayResult(true);
                    }

                    @Override
                    public void onFailed(CharSequence errorString) {
                        mView.showError(getActivity().getString(R.string.didipay_verify_error));
                        trackPayResult(false);
                        vibrator.vibrate(vibratePattern, -1);
                    }

                    @Override
                    public void onMessage(CharSequence content) {
                        if (!TextUtils.isEmpty(content)) {
                            mView.showMessage(content);
                        }
                        trackPayResult(false);
                    }

                    @Override
                    public void onLockout() {
                        onRefresh();
                    }
                });

        authHelper.authenticate(activity);

    }

    /**
     * 通知回调并关闭页面
     */
    @Override
    protected void onVerifyComplete(DDPSDKCode code, String hint, Map params) {
        if (callback != null) {
            // this.params is the page params; params here is the result map. needAgreement is
            // removed unless agreementParams has a non-empty needOpenAgreement. This happens only
            // when a callback exists, so without one the intent below still carries the key.
            if(this.params.agreementParams == null
                    || TextUtils.isEmpty(this.params.agreementParams.needOpenAgreement) ) {
                params.remove("needAgreement");
            }
            callback.onComplete(code, hint, params);
        }
        if (activity != null) {
            if (activity instanceof DidiBiometricVerifyActivity) {
                Intent intent = new Intent();
                HashMap<String,String> hashParams = new HashMap<>();
                // The map is copied into a HashMap so it can be put as a Serializable extra under
                // "data". Only the biometric verify activity gets RESULT_OK, but any non-null
                // activity is finished.
                hashParams.putAll(params);
                intent.putExtra("data", hashParams);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }

    @Override
    public void stop() {
        if (authHelper != null) {
            authHelper.cancel();
        }
    }

    // 切换到密码验证
    @Override
    public void onRefresh() {
        trackEvent("fin_pay_touchface_pas_ck");

        // Auth type 5 is recorded in the pay model held by PayStore. One is created when none is
        // stored.
        if (PayStore.getInstance().getPayModel() != null) {
            PayStore
                    .getInstance()
                    .getPayModel()
                    .setAuthType(String.valueOf(5));
        } else {
            DidipayAuthParams payParams = new DidipayAuthParams(5);
            PayStore.getInstance().setPayModel(payParams);
        }
        if (authHelper != null) {
            authHelper.cancel();
        }
        // The biometric activity closes with RESULT_CANCELED, and the password activity shows its
        // password page with the same page params. Any other activity only has authentication
        // cancelled.
        if (activity instanceof DidiBiometricVerifyActivity) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (activity instanceof DidipayVerifyPwdActivity) {
            ((DidipayVerifyPwdActivity) activity).showPasswordPage(params);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    private void fetchTokenAndComplete() {
        // Without an auth control model there is no session id to send, so a match does nothing
        // more.
        if(mAuthCtrlModel == null) {
            return;
        }
        DidipayVerifyHttpManager.getInstance().notifyFaceResultEncrypted(mAuthCtrlModel.getSessionId(),
                new DidipayVerifyHttpManager.VerifyCallback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse response) {
                        view.hideLoading();
                        //解析参数
                        Map<String, String> map = DidipayTransUtil.getExtInfo(response.data);
                        String needOpenHoldPwd = "0";
                        // The result is marked needAgreement "0" and tokenType "verifyPwd". The
                        // server token is copied under three keys, so the same value is found
                        // under each name.
                        Map<String, String> unAgreementMap = UrlUtils.putParam(map, "needAgreement", "0");
                        unAgreementMap.put("tokenType", "verifyPwd");
                        String token = unAgreementMap.get("token");
                        unAgreementMap.put("payPwdToken", token);
                        unAgreementMap.put("token", token);
                        unAgreementMap.put("pay_password_token", token);
                        if ((PayStore.getInstance().isTrackable() && BioAuthUtils.isAvailable(getActivity()))) {
                            needOpenHoldPwd = "1";
                        }
                        //补充holdPwdView字段
                        if (TextUtils.equals("3", params.bioScene) || TextUtils.equals( "1", params.bioScene)) {
                            unAgreementMap.put("holdPwdView", needOpenHoldPwd);
                            if (PayStore.getInstance().getPayModel() != null) {
                                unAgreementMap.put("auth_type", String.valueOf(PayStore
                                        .getInstance().getPayModel().getAuthType()));
                            }
                        }
                        onVerifyComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, unAgreementMap);
                    }

                    @Override
                    public void onFailure(int errno, String error) {
                        // On failure the error is shown, the page stays open and no callback
                        // fires.
                        view.showError(error);
                    }
                });
    }

    @Override
    public void release() {
        super.release();
        // Releasing the presenter also closes the page and reports a cancel.
        finishWithCancel();
    }

    private void finishWithCancel() {
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

        if (callback != null) {
            // The cancel reaches the callback with a null map and a fixed hint, after the activity
            // result is set.
            callback.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", null);
        }
    }

    @Override
    public void onCancel() {
        trackEvent("fin_pay_touchface_close_ck");
        finishWithCancel();
    }

    @Override
    public void onDismiss() {
    }

    private void  trackPayResult(boolean issuccess) {
        HashMap<String, Object> map = new HashMap<>();
        // confirm_result is 1 for a match, and 0 for any failed try or message.
        map.put("confirm_result", issuccess ? 1 : 0);
        trackEvent("fin_pay_touchface_pay_ck", map);
    }

    private void trackEvent(String event) {
        trackEvent(event, null);
    }

    private void trackEvent(String event, HashMap<String, Object> params) {
        // Each event is sent with the shared params from PayStore. The extra map may be null.
        OmegaUtils.trackBiometricEvent(event, params, getParams());
    }

    private AbsParams getParams() {
        return PayStore.getInstance().getParams();
    }
}
