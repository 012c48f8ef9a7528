/*
 * Password page that starts a unified pay request once the password is verified, then handles the
 * polled outcome. submitPassword shows loading and requests verification. onVerifyResponse passes
 * the returned token to pollPayResult, which sets a callback on the shared PayPollingManager
 * before calling unifiedPay. On success the result view is shown. Code 607 ends with a low-balance
 * result, and other failures show an error state whose confirm action depends on errno and on
 * which key raised it. For 916/917, face authentication can poll again with a session id, and the
 * screenshot event is switched on for interactive states and off at exits.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.PayPollingManager;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.FaceAuthUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.PayUrlUtils;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.view.PasswordView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class PayQueryPresenter extends BasePasswordPresenter {
    /**
     * These two keys tell onConfirm which path raised the error state: a pay failure or a query
     * that ended without a usable result.
     */
    private final String prepayErrorKey = "didipay_query_prepay_error";
    private final String queryEndKey = "didipay_query_end";
    /**
     * Set by onData. While it is null, the forget-password URL and the pay type detail both fall
     * back to "".
     */
    private DidipayGetPayInfo payInfo;
    @Override
    public void start() {
        // Rebuilt on every start, before the base start runs, from the current HTTP token and the
        // stored params.
        pageParams = refreshEncKey();
        super.start();
    }

    private DDPSDKVerifyPwdPageParams refreshEncKey() {
        DDPSDKVerifyPwdPageParams verifyPwdPageParams = new DDPSDKVerifyPwdPageParams();
        verifyPwdPageParams.token = DidipayHttpManager.getInstance().getToken();
        // When PayStore has no params, an empty ext info map and a default utm info are used
        // instead.
        verifyPwdPageParams.extInfo = PayStore.getInstance().getParams() == null ?
                new HashMap<String, String>() : PayStore.getInstance().getParams().extInfo;
        verifyPwdPageParams.setUtmInfo(PayStore.getInstance().getParams() == null ?
                new DidipayUtmInfo() : PayStore.getInstance().getParams().getUtmInfo());
        return verifyPwdPageParams;
    }

    @Override
    public void onData(Object data) {
        if (data != null) {
            // Null data is ignored, so the previous payInfo is kept.
            payInfo = (DidipayGetPayInfo) data;
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void resetPassword() {
        // do nothing
    }

    @Override
    public void setProcessing(boolean processing) {
        // do nothing
    }

    @Override
    public void onCancel() {
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
        notifyResult(this, 4354, 12289, null, true);
    }

    /**
     * 忘记密码
     */
    @Override
    public void onBackPressed() {
        OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        EventBus2.getInstance().post("didipay_event_screen_shot", true);
        String url = getForgetPwdUrl();
        String genUrl = PayUrlUtils.buildUrl(url);
        // Request code 4097 is the one onActivityResult checks to bring the password page back.
        openWebPage((Activity) getContext(), genUrl, 4097);
    }

    private String getForgetPwdUrl() {
        if (payInfo == null) {
            return "";
        }
        if (payInfo.extra_info == null) {
            return "";
        }
        return "" + payInfo.extra_info.forget_pwd_url;
    }

    @Override
    public void submitPassword(String password) {
        OmegaUtils.trackEvent("fin_pay_resultwait_sw", OmegaUtils.getOmegaAttrs());
        view.showLoading();
        requestVerify(password);
    }

    @Override
    protected void onVerifyResponse(DidipayVerifyBaseResponse orderInfo) {
        // The token is null when the response or its data is missing, and polling still goes ahead
        // with it.
        sendPassword(orderInfo != null && orderInfo.data != null
                ? orderInfo.data.optString("token"): null);
    }

    private void sendPassword(final String token) {
        // The first attempt has no session id; only strong face auth supplies one.
        pollPayResult(token, null);
    }

    private void pollPayResult(final String token, String sessionId) {
        // The singleton keeps a single callback, so setting it here replaces any earlier one
        // before the request is sent.
        PayPollingManager.getInstance().setCallback(new PayPollingManager.PayFlowCallback() {
            @Override
            public void onFailure(int errNo, String errmsg) {
                // For 607 the low-balance result is reported and no error state is shown.
                if (errNo == 607) {
                    showLessBalance();
                    return;
                }
                // 916 and 917 keep their code so the error state offers face auth. Any other code
                // is mapped to 800; for example 500 becomes 800, whose confirm re-enables the
                // password entry and whose retry opens forget-password.
                if (errNo == 916 || errNo == 917) {
                    showErrorState(token, prepayErrorKey, errNo, errmsg);
                } else {
                    showErrorState(token, prepayErrorKey, 800, errmsg);
                }
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                // The cast assumes a success always delivers a DidipayResultInfoResponse.
                DidipayResultInfoResponse infoResponse = ((DidipayResultInfoResponse) response);
                // A response without result info is treated as an ended query with code 0.
                if (infoResponse.getResultInfo() == null) {
                    showErrorState(token, queryEndKey, 0, getContext().getResources().getString(R.string.didipay_query_error));
                } else {
                    onPaySuccess(infoResponse, token);
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // Polling stats are sent only while polling is active, and are reset after
                    // reading so they don't carry into the next payment. For example, a start time
                    // of 1000 and a current time of 2200 give polling_sus_time "1200".
                    if (PayPollingManager.isPolling()) {
                        paramsMap.put("polling_sus_num", PayPollingManager.getSuccessCount() + "");
                        paramsMap.put("polling_sus_time", (System.currentTimeMillis() - PayPollingManager.getStartTime()) + "");
                        PayPollingManager.reset();
                    }
                    OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(paramsMap));
                }
            }

            @Override
            public void onError(int errNo) {
                if (errNo == 607) {
                    showLessBalance();
                } else {
                    showErrorState(token, queryEndKey, 0, getContext().getResources().getString(R.string.didipay_query_error));
                }
            }
        });
        // The pay type detail is "" when payInfo or its extra info is missing.
        DidipayHttpManager.getInstance().unifiedPay(token, getPayTypeDetail(), sessionId);
    }

    /**
     * Shared by onFailure and onError for 607. It reports polling stats the same way as success,
     * then sends the low-balance result.
     */
    private void showLessBalance() {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (PayPollingManager.isPolling()) {
            paramsMap.put("polling_sus_num", PayPollingManager.getSuccessCount() + "");
            paramsMap.put("polling_sus_time", (System.currentTimeMillis() - PayPollingManager.getStartTime()) + "");
            PayPollingManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(paramsMap));
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
        notifyResult(PayQueryPresenter.this, 4354, 12291, null, true);
    }

    private String getPayTypeDetail() {
        if (payInfo == null) {
            return "";
        }
        if (payInfo.extra_info == null) {
            return "";
        }
        return payInfo.extra_info.pay_type_detail;
    }

    /**
     * Puts the page back into interactive entry: loading hidden, back enabled, screenshot
     * detection on.
     */
    private void showPayingState() {
        EventBus2.getInstance().post("didipay_event_screen_shot", true);
        view.hideLoading();
        setBackEnabled(true);
    }

    private void hidePayingState() {
        view.showLoading();
        setBackEnabled(false);
    }

    private void onPaySuccess(DidipayResultInfoResponse response, String token) {
        // 支付成功后停止截图检测
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
        setBackEnabled(false);
        view.showResult(response, token);
    }

    private void showErrorState(final String token, final String notifyKey, final int errno, String errmsg) {
        // 支付失败后停止截图检测
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
        setBackEnabled(true);
        String confirmLabel = getContext().getResources().getString(R.string.didipay_error_i_know);
        switch (errno) {
            case 916:
            case 917:
                confirmLabel = getContext().getResources().getString(R.string.didipay_face_auth_now);
                break;
            case 607:
                confirmLabel = "";
                break;
        }

        view.showErrorState(errno, errmsg, confirmLabel, new DidipayErrorStateView.ErrorStateListener() {
            @Override
            public void onConfirm() {
                // For pay failures, 800 lets the user enter the password again, and 916/917 start
                // face auth, strong only for 917. 444 and every other code close with a result
                // through notifyResult.
                if (prepayErrorKey.equals(notifyKey)) {
                    switch (errno) {
                        case 444:
                            EventBus2.getInstance().post("didipay_event_screen_shot", false);
                            notifyResult(PayQueryPresenter.this, 4354, 12290, null, true);
                            break;
                        case 800:
                            showPayingState();
                            ((PasswordView) view).resetPassword();
                            EventBus2.getInstance().post("didipay_event_screen_shot", true);
                            break;
                        case 916:
                        case 917:
                            startFaceAuth(token, errno == 917);
                            break;
                        default:
                            EventBus2.getInstance().post("didipay_event_screen_shot", false);
                            notifyResult(PayQueryPresenter.this, 4354, 12289, null, true);
                    }
                } else if (queryEndKey.equals(notifyKey)) {
                    hidePayingState();
                    EventBus2.getInstance().post("didipay_event_screen_shot", false);
                    PayPollingManager.getInstance().stopPolling(); //finish, must be stop
                }
            }

            @Override
            public void onRetry() {
                // Only 800 has a retry action, and it opens the forget-password page.
                if (errno == 800) {
                    onBackPressed();
                }
            }
        });
    }

    private void startFaceAuth(final String payToken, final boolean strongAuth) {
        // Loading stays shown while face auth runs. The scene and source numbers are passed as
        // their decimal strings.
        view.showLoading();
        DDPSDKFaceParams faceParams = new DDPSDKFaceParams();
        faceParams.usageScene = String.valueOf(26);
        faceParams.clientSource = String.valueOf(2);
        faceParams.appSource = PayStore.getInstance().getAppSource();
        FaceAuthUtil.goToFaceAuth(getContext(), faceParams, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessWithResult(Map<String, String> attachMap) {
                String sessionId = null;
                // Strong auth (917) polls again with the session_id from the attach map, or with
                // null when the map is empty. Weak auth (916) ends through onCancel.
                if (strongAuth) {
                    sessionId = CollectionUtils.isEmpty(attachMap) ? null : attachMap.get("session_id");
                    pollPayResult(payToken, sessionId);
                } else {
                    ((PasswordView) view).setProcessing(false);
                    PayQueryPresenter.this.onCancel();
                }
            }

            @Override
            public void onFail(int errNo, String msg) {
                ((PasswordView) view).setProcessing(true);
                String errInfo = getContext().getString(R.string.didipay_face_auth_fault_retry);
                // Failed face auth only shows a toast and leaves the error flow where it is.
                ToastUtils.show(getContext(), errInfo);
            }
        });
    }

    private void setBackEnabled(boolean enabled) {
        view.setBackAble(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4097 is the forget-password page from onBackPressed, and only result 131074 from it
        // restores password entry. 4098 refetches control info whatever the result.
        if (requestCode == 4097 && resultCode == 131074) {
            showPayingState();
            view.resetPassword();
        } else if (requestCode == 4098) {
            fetchCtrlInfo();
        }
    }
}
