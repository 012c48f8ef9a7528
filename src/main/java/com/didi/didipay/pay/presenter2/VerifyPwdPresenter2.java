/*
 * Password verification page that reports its outcome through the inherited callback and closes
 * its Activity. After a successful verification it waits 500 ms, then builds a result map with the
 * password token under several keys plus agreement and biometric flags. When pwdPageStyle is 2,
 * results from the forget-password (4097) and set-password/agreement (4098) pages are turned into
 * the same map form; otherwise those results only reset the page. Cancel and release report a
 * cancel result and finish the Activity. setProcessing stores the agreement flag, and
 * resetPassword opens the agreement page.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.BioAuthUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.OmegaParamUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyPwdPresenter2 extends BasePasswordPresenter {
    private Activity activity;
    /**
     * Holds the callback's hash from construction. stop clears the callback only if the current
     * one has the same hash, so a callback set later by another page is left alone.
     */
    private int activityHash;
    private boolean needAgreement;
    private String verifyToken = "";

    public VerifyPwdPresenter2(Activity activity, DDPSDKVerifyPwdPageParams params) {
        // With a null argument nothing is set, so activity and pageParams stay null.
        if (activity == null || params == null) {
            return;
        }
        this.activity = activity;
        pageParams = params;
        if (callback != null) {
            this.activityHash = callback.hashCode();
        }
        if (params.agreementParams != null) {
            // True only when needOpenAgreement is "1" and agreementSelected is 1; for example "1"
            // with 0 gives false.
            needAgreement = "1".equals(params.agreementParams.needOpenAgreement) && 1 == params.agreementParams.agreementSelected;
        }

    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void stop() {
        activity = null;
        if (callback != null) {
            int hashCode = callback.hashCode();
            if (activityHash == hashCode) {
                callback = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Style 2 builds a full result from the returned page. Any other style only resets the
        // password and refetches control info.
        if (pageParams.pwdPageStyle != 2) {
            handleVerifyResult(requestCode, resultCode, data);
        } else {
            handlePwdPageResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onVerifyResponse(final DidipayVerifyBaseResponse verifyBaseResponse) {
        view.showVerifySuccess(getContext().getResources().getString(R.string.didipay_verify_success));
        // The 500 ms delay keeps the success message on screen before the callback completes and
        // the Activity may close.
        view.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> verifyResult = DidipayTransUtil.getExtInfo(verifyBaseResponse.data);
                verifyResult = UrlUtils.putParam(verifyResult, "needAgreement", needAgreement ? "1" : "0");
                verifyResult.put("tokenType", "verifyPwd");
                // The value of pay_password_token is copied under payPwdToken and token, so
                // callers can read any of the three keys, and onDismiss shows it.
                verifyToken = verifyResult.get("pay_password_token");
                verifyResult.put("payPwdToken", verifyToken);
                verifyResult.put("token", verifyToken);
                verifyResult.put("pay_password_token", verifyToken);

                boolean isBioEnabled = PayStore.getInstance().isTrackable();
                String hasLocalData = "0";
                // holdPwdView is "1" only when PayStore is trackable and biometrics are enabled on
                // the device.
                if (isBioEnabled && BioAuthUtils.isBioEnabled(getContext())) {
                    hasLocalData = "1";
                }
                // Only bioScene "3" or "1" adds holdPwdView and auth_type to the result.
                if (java.lang.String.valueOf(3).equals(pageParams.bioScene)
                        || java.lang.String.valueOf(1).equals(pageParams.bioScene)) {
                    verifyResult.put("holdPwdView", hasLocalData);
                    //验证指纹时取authType
                    if (PayStore.getInstance().getPayModel() != null) {
                        String authType = String.valueOf(PayStore.getInstance().getPayModel().getAuthType());
                        verifyResult.put("auth_type", authType);
                    }
                }
                onVerifyComplete(DDPSDKCode.DDPSDKCodeSuccess, verifyBaseResponse.errmsg, verifyResult);
            }
        }, 500);

    }

    private void handleVerifyResult(int requestCode, int resultCode, Intent data) {
        if (view != null) {
            view.resetPassword();
            fetchCtrlInfo();
        }
    }

    private void handlePwdPageResult(int requestCode, int resultCode, Intent data) {
        if (pageParams.pwdPageStyle != 2) {
            return;
        }
        // A null Intent is replaced so the getStringExtra calls below don't throw.
        if (data == null) {
            data = new Intent();
        }

        //处理同意协议结果
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("needAgreement", needAgreement ? "1" : "0");
        // Only result 131074 counts as success; any other result is reported as cancel.
        DDPSDKCode code = resultCode == 131074 ? DDPSDKCode.DDPSDKCodeSuccess : DDPSDKCode.DDPSDKCodeCancel;
        //处理顺带忘记密码结果
        if (requestCode == 4097) {
            // A missing session id becomes "" and is still written under all three token keys.
            String sessionId = TextUtils.isEmpty(data.getStringExtra("sessionId")) ? "" : data.getStringExtra("sessionId");
            extInfo.put("tokenType", "forgetPwd");
            extInfo.put("token", sessionId);
            extInfo.put("payPwdToken", sessionId);
            extInfo.put("pay_password_token", sessionId);
        } else if (requestCode == 4098) {
            //处理同意协议结果
            String needOpenAgreementH5 = data.getStringExtra("needAgreement");
            // Only exactly "1" stays "1"; empty, "0" or any other value such as "true" becomes
            // "0".
            needOpenAgreementH5 = TextUtils.isEmpty(needOpenAgreementH5) ? "0" : !"1".equals(needOpenAgreementH5) ? "0" : "1";
            extInfo.put("needAgreement", needOpenAgreementH5);
            //处理密码页新流程
            String token = TextUtils.isEmpty(data.getStringExtra("bindCardToken")) ? "" : data.getStringExtra("bindCardToken");
            //处理密码设置结果
            if (resultCode == 131074) {
                extInfo.put("tokenType", "setPwd");
                extInfo.put("token", token);
                extInfo.put("pay_password_token", token);
                extInfo.put("payPwdToken", token);
            }
        }
        onVerifyComplete(code, "", extInfo);
    }

    @Override
    protected void onVerifyComplete(DDPSDKCode resultCode, String msg, Map verifyInfo) {
        if (callback != null) {
            // needAgreement is dropped when no agreement was requested, so callers see it only for
            // agreement flows.
            if (pageParams.agreementParams == null || TextUtils.isEmpty(pageParams.agreementParams.needOpenAgreement)) {
                verifyInfo.remove("needAgreement");
            }
            callback.onComplete(resultCode, msg, verifyInfo);
        }
        boolean isBioEnabled = PayStore.getInstance().isTrackable();
        // The Activity stays open only when PayStore is trackable, biometrics are enabled,
        // tokenType is verifyPwd and bioScene is "3". Otherwise one of the two checks finishes it.
        if (!isBioEnabled || !BioAuthUtils.isBioEnabled(getContext()) || verifyInfo.get("tokenType") != "verifyPwd") {
            if (activity != null) {
                activity.finish();
            }
        }

        if (!java.lang.String.valueOf(3).equals(pageParams.bioScene)) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Shows the last verified token, which is "" before any verification.
        view.showVerifyToken(verifyToken);
    }

    /*
    忘记密码
     */
    @Override
    public void onBackPressed() {
        // Without a forget-password URL from control info, back press does nothing.
        if (ctrlInfo == null || TextUtils.isEmpty(ctrlInfo.forget_password_url)) {
            return;
        }
        if (pageParams.pwdPageStyle != 2) {
            // Other styles open the web activity directly with the channel id and the page token,
            // under request 4097. Style 2 adds the ext info entries and their JSON as query params
            // and opens the cashier web page.
            DidipayPageSDK.addEmptyCallBack();
            AbsParams payParams = getPayParams2();
            String forgetPwdUrl = ctrlInfo.forget_password_url;
            Map<String, String> paramsMap = new HashMap<>();
            if (payParams != null) {
                paramsMap.put("channelId", OmegaUtils.getChannelId(payParams));
            }
            String genUrl = UrlUtils.appendQuery(forgetPwdUrl, paramsMap);
            DidipayWebParams webParams = new DidipayWebParams();
            webParams.url = genUrl;
            webParams.ticket = pageParams.token;

            Intent intent = new Intent();
            intent.putExtra("didipay_extra_key_model", webParams);
            intent.setClass(activity, DidipayWebActivity.class);
            activity.startActivityForResult(intent, 4097);
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        } else {
            AbsParams payParams = getPayParams2();
            String forgetPwdUrl = ctrlInfo.forget_password_url;
            Map<String, String> paramsMap = new HashMap<>();
            if (payParams != null) {
                String channelId = OmegaUtils.getChannelId(payParams);
                if (!CollectionUtils.isEmpty(payParams.extInfo)) {
                    paramsMap.putAll(payParams.extInfo);
                }
                paramsMap.put("channelId", channelId);
                paramsMap.put("ext_info", UrlUtils.toJson(payParams.extInfo));
            }
            String url = UrlUtils.appendQuery(forgetPwdUrl, paramsMap);
            openWebForCashier(url, 4097);
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaParamUtils.buildAttrs(paramsMap));
        }
    }

    @Override
    public void setProcessing(boolean isProcessing) {
        // The processing flag is stored as the agreement state and is reported later as
        // needAgreement.
        needAgreement = isProcessing;
    }

    @Override
    public void resetPassword() {
        //打开协议页
        if (pageParams.agreementParams != null) {
            String url = pageParams.agreementParams.agreementInfoUrl;
            if (!TextUtils.isEmpty(url)) {
                DidipayPageSDK.openNativeWeb(activity, pageParams.agreementParams.agreementInfoUrl, null, null);
            }
        }
    }

    @Override
    public void onCancel() {
        refreshEncKey();
    }

    private void refreshEncKey() {
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        if (callback != null) {
            // verifyInfo stays null unless bioScene is "3", where holdPwdView "0" and auth_type
            // are sent.
            Map verifyInfo = null;
            //指纹验证
            if (java.lang.String.valueOf(3).equals(pageParams.bioScene)) {
                verifyInfo = new HashMap<>();
                verifyInfo.put("holdPwdView", "0");
                //验证指纹时取authType
                if (PayStore.getInstance().getPayModel() != null) {
                    String authType = String.valueOf(PayStore.getInstance().getPayModel().getAuthType());
                    verifyInfo.put("auth_type", authType);
                }
            }
            callback.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", verifyInfo);
        }
    }

    @Override
    public void release() {
        super.release();
        // Release also reports cancel to any callback still set at that point and finishes the
        // Activity if it is still held.
        refreshEncKey();
    }
}
