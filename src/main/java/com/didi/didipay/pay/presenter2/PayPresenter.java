/*
 * Drives a payment screen from first query to final result. start builds the main view, takes the
 * pay listener from DidipayTask, initialises verification and asks the server for pay info;
 * onPayInfoEvent then decides whether to open bind-card, open card selection or start paying.
 * startPay chooses among the password page, a server-chosen biometric or password check, and a
 * direct doPay. doPay registers a polling callback and then sends the unified pay request.
 * Sub-pages are opened with request codes 4353 to 4358, and their results come back through
 * onActivityResult, which edits the shared payInfo, payToken and state flags and reloads.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.PayPollingManager;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.activity.DidiBiometricVerifyActivity;
import com.didi.didipay.pay.callback.PasswordCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayAuthParams;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.util.BioAuthUtils;
import com.didi.didipay.pay.util.FaceAuthUtil;
import com.didi.didipay.pay.util.JsonUtils;
import com.didi.didipay.pay.util.Logger;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayPreferences;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.PayUrlUtils;
import com.didi.didipay.pay.util.PriceFormatUtils;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.PayView;
import com.didi.didipay.pay.view.DidipayMainView;
import com.didi.didipay.pay.view.dialog.DialogUtils;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the PasswordCallback of the password flow, so the overridden callbacks below feed
 * the same payInfo and flags that the network responses update.
 */
public class PayPresenter extends BasePresenter<PayView> implements PasswordCallback {

    /**
     * Created in start and also handed to setView, so the inherited view used by startFaceAuth
     * refers to this same object.
     */
    private PayView payView;

    /**
     * Latest pay info from the server, replaced whole on each onPayInfoEvent. Between responses it
     * is edited in place by selectCard, onPasswordChanged and the coupon result, and those edits
     * reach the server through buildPaymentDetailsJson.
     */
    private DidipayGetPayInfo payInfo;

    private Activity activity;

    private DidipayTask.CallBack payCallback;

    /**
     * Token sent with unifiedPay; set from a bind-card token or from the biometric page's
     * payPwdToken.
     */
    private String payToken;

    /**
     * Set only by openCouponPage, so updateCoupon has to come after it.
     */
    private CouponPresenter couponPresenter;

    /**
     * Same value as the request code that checkPayStatus passes to openWebPage and that
     * onActivityResult matches for the bind-card result.
     */
    private final int bindCardRequestCode = 4355;

    /**
     * When true, the next successful pay info without an available discount goes straight to
     * startPay; startPay and openCouponPage clear it.
     */
    private boolean waitingForPay = false;
    /**
     * Set after a 607 pay error or a 12291 password-page result; the next successful pay info then
     * opens card selection and clears it.
     */
    private boolean balanceInsufficient = false;
    /**
     * Passed to showPayInfo; the coupon result sets it only when the chosen discount's unique_id
     * is null.
     */
    private boolean discountChanged = false;

    /**
     * True once a card comes back from the card list; while true, the discount entry is left out
     * of payment details unless balance is requested.
     */
    private boolean cardSelected = false;


    @Override
    public void start() {
        if (getContext() != null) {
            payView = new DidipayMainView(getContext());
            // The cast assumes the context is an Activity, which later setResult, finish and
            // startActivityForResult calls rely on.
            activity = (Activity) getContext();
        }
        payView.setPresenter(this);
        setView(payView);

        payCallback = DidipayTask.getInstance().getPayListener();

        initVerify();
        queryPayInfo(false, null);
    }

    @Override
    public void onForgetPassword() {
        openCardSelect();
    }

    @Override
    public void onVerifySuccess() {
        if (needsBindCard(true)) {
            checkPayStatus();
        } else if (isUserStatusBlocked()) {
            showBindCardDialog();
        } else if (!hasSelectableCard()) {
            openCardSelect();
        } else {
            startPay();
        }
    }

    @Override
    public void onPasswordLocked() {
        // Shows loading and asks for coupon info with details that include the balance entry,
        // keyed by the main-view event name.
        payView.showLoading();
        DidipayHttpManager.getInstance().getCouponInfo("didipay_event_get_coupon_info_main_view", getDetailsWithBalance(true), 1);
    }

    @Override
    public void onPasswordChanged(String selected) {
        if (payInfo != null && payInfo.balance_info != null) {
            payInfo.balance_info.selected = selected;
            reloadPayInfo(true, null);
        }
    }

    @Override
    public void onVerifyFailed(String responseData) {
        // A non-empty response is opened as a web page with request code -1, which none of the
        // onActivityResult cases handle.
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        openWebPage((Activity) getContext(), responseData, -1);
    }

    @Override
    public void onCancel() {
        // The result code is set before finish so the caller receives it; the pay listener is told
        // afterwards.
        activity.setResult(4609);
        activity.finish();
        notifyCancel();
    }

    public void notifyCancel() {
        if (payCallback != null) {
            payCallback.onCancel();
        }
    }

    @Override
    public void stop() {
        payCallback = null;
        DidipayTask.getInstance().clearCallback();
        activity = null;
    }

    public void notifySuccess() {
        // Sets result 4611 and finishes only while the activity is still held, then reports
        // success to the listener if one remains.
        if (activity != null) {
            activity.setResult(4611);
            activity.finish();
        }
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    public void openCouponPage(DidipayCouponInfo couponInfo) {
        // Clears any pending automatic pay, resets the view and opens the coupon page under
        // request code 4356, seeded with details that include balance.
        waitingForPay = false;
        payView.reset();
        couponPresenter = new CouponPresenter(getDetailsWithBalance(true));
        notifyEvent(couponPresenter, 4356, couponInfo);
    }

    public void updateCoupon(DidipayCouponInfo couponInfo) {
        couponPresenter.onCouponInfoLoaded(couponInfo);
    }

    public void onPayInfoEvent(DidipayPayInfoResponse response) {
        // payInfo is replaced before the success check, so a failed response still overwrites it
        // with whatever the response carries.
        payInfo = response.payInfo;
        if (response.isSuccess()) {
            // Falls back to an empty AgreementDiscountInfo when the response has no extra_info.
            PayStore.getInstance().setDiscountInfo(payInfo != null && payInfo.extra_info != null ? payInfo.extra_info.getAgreementDiscountInfo() : new AgreementDiscountInfo());
            payView.showPayInfo(response.payInfo, discountChanged);
            // Here needsBindCard(false) counts cards that need signing as usable, so bind-card
            // opens only when no visible card exists and no balance name is set.
            if (needsBindCard(false) && (!hasBalanceName())) {
                checkPayStatus();
            } else if (balanceInsufficient) {
                openCardSelect();
                balanceInsufficient = false;
            } else if (waitingForPay && !hasDiscount()) {
                startPay();
            }
        } else {
            showPayError(response.error_msg);
        }
    }

    private boolean hasDiscount() {
        // True only when a discount is present and reports itself available.
        return payInfo != null && payInfo.discount != null && payInfo.discount.isAvaiable();
    }

    private void queryPayInfo(boolean needPayDetailJson, String bindCardToken) {
        // Shows loading, then sends either the current details or an empty string, plus an
        // optional bind-card token; getPaymentDetails can return null rather than an empty string.
        payView.showLoading();
        if (needPayDetailJson) {
            DidipayHttpManager.getInstance().getPayInfo(getPaymentDetails(), bindCardToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", bindCardToken);
        }
    }

    private void reloadPayInfo(boolean needPayDetailJson, String bindCardToken) {
        // Same request as queryPayInfo, but it hides the loading state instead of showing it,
        // because it is used for in-place refreshes.
        payView.hideLoading();
        if (needPayDetailJson) {
            DidipayHttpManager.getInstance().getPayInfo(getPaymentDetails(), bindCardToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", bindCardToken);
        }

    }

    private void showErrorState(String error, DidipayErrorStateView.ErrorStateListener listener) {
        // Error state with no cancel button and the default retry text; the caller supplies the
        // listener.
        DidipayErrorStateView.ErrorStateInfo errorInfo = buildSimpleErrorState(error);
        payView.showErrorState(errorInfo, listener);
    }

    private void showErrorWithRetry(String error, String btnText, final boolean isFaceAuth) {
        // Retry runs face auth again; isFaceAuth decides whether a successful auth goes on to pay.
        DidipayErrorStateView.ErrorStateInfo errorInfo = buildErrorState(error, true,btnText);
        payView.showErrorState(errorInfo, new DidipayErrorStateView.ErrorStateListener() {
            @Override
            public void onRetry() {
                startFaceAuth(isFaceAuth);
            }

            @Override
            public void onCancel() {
                PayPresenter.this.onCancel();
            }
        });
    }

    private void showPayError(String error) {
        // Retry repeats the first query, this time including the current payment details.
        DidipayErrorStateView.ErrorStateInfo errorInfo = buildSimpleErrorState(error);
        payView.showErrorState(errorInfo, new DidipayErrorStateView.ErrorStateListener() {

            @Override
            public void onRetry() {
                queryPayInfo(true, null);
            }

            @Override
            public void onCancel() {
                PayPresenter.this.onCancel();
            }
        });
    }

    private void startFaceAuth(final boolean isFaceAuth) {
        // Uses the inherited view. A failure marks it processing and shows a toast;
        // onSuccessWithResult clears processing and, only for face-auth payment, pays with the
        // returned session_id (null when the map is empty). The plain onSuccess does nothing, so
        // only onSuccessWithResult moves the flow on.
        view.showLoading();
        FaceAuthUtil.goToFaceAuth(getContext(), null, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onFail(int code, String msg) {
                view.setProcessing(true);
                String message = getContext().getString(R.string.didipay_face_auth_fault_retry);
                ToastUtils.showToast(getContext(), message);
            }

            @Override
            public void onSuccessWithResult(Map<String, String> data) {
                view.setProcessing(false);

                if (isFaceAuth) {
                    String faceAuthId = null;
                    if (!CollectionUtils.isEmpty(data)) {
                        faceAuthId = data.get("session_id");
                    }
                    doPay(faceAuthId);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void selectCard(DidipayCardItem cardItem) {
        // Only card or money items change the list: the matching card_id is marked "1" and every
        // other card "0". For example, picking B from [A, B] gives A "0" and B "1". The item's
        // card_id must be non-null for the equals call.
        if (cardItem == null || payInfo == null) {
            return;
        }
        if ((cardItem.isCard() || cardItem.isMoney())
                && payInfo.bank_card_list != null
                && payInfo.bank_card_list.size() > 0) {
            for (DidipayCardInfo card : payInfo.bank_card_list) {
                if (cardItem.card_id.equals(card.card_id)) {
                    card.selected = "1";
                } else {
                    card.selected = "0";
                }
            }
        }

    }

    /**
     * Selected payment details as a JSON array string, or null when there are none.
     */
    private String getPaymentDetails() {
        return buildPaymentDetailsJson(true, false);
    }

    /**
     * Always includes the balance entry when balance is displayed; hasBalance only affects whether
     * the discount entry survives a prior card selection.
     */
    private String getDetailsWithBalance(boolean hasBalance) {
        return buildPaymentDetailsJson(true, hasBalance);
    }

    private String buildPaymentDetailsJson(boolean hasDiscount, boolean hasBalance) {
        // Builds a JSON array of payment detail objects. Selected cards are added except
        // detail_type "1", which is added separately as the balance entry. For example, selected
        // card "c1" of type "3", selected discount "u9", cardSelected false, and a displayed but
        // unselected balance give
        // [{"detail_type":"3","card_id":"c1"},{"detail_type":"2","unique_id":"u9"},{"detail_type":"1","selected":"0"}].
        JSONArray array = new JSONArray();
        if (payInfo == null || payInfo.bank_card_list == null) {
            // A null payInfo or card list yields null, as does an array that ends up empty.
            return null;
        }
        try {
            for (DidipayCardInfo card : payInfo.bank_card_list) {
                if (card.isSelected() && !"1".equals(card.detail_type)) {
                    JSONObject obj = new JSONObject();
                    obj.put("detail_type", card.detail_type);
                    obj.put("card_id", card.card_id);
                    array.put(obj);
                }
            }

            boolean has_discount = payInfo.discount != null && payInfo.discount.isSelected();
            // A selected discount is dropped once the user has picked a card, unless the caller
            // asks for balance too.
            if ((!cardSelected || hasBalance) && has_discount) {
                JSONObject obj = new JSONObject();
                obj.put("detail_type", "2");
                obj.put("unique_id", TextUtils.isEmpty(payInfo.discount.unique_id) ? "" : payInfo.discount.unique_id);
                array.put(obj);
            }

            // The hasDiscount parameter gates the balance entry, not the discount entry.
            if (hasDiscount && payInfo.balance_info != null && payInfo.balance_info.isDisplay()) {
                JSONObject obj = new JSONObject();
                obj.put("detail_type", "1");
                obj.put("selected", payInfo.balance_info.isSelected() ? "1" : "0");
                array.put(obj);
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so any entries added before the failure are still
            // returned.
            e.printStackTrace();
        }

        return array.length() == 0 ? null : array.toString();
    }

    private void openCardSelect() {
        // Opens the card list with the current payInfo; its result comes back under 4353.
        notifyEvent(new CardListPresenter(), 4353, payInfo);
    }

    private void startPay() {
        // Requires payInfo. Without biometric support the password page opens directly; with it,
        // verifyPassword lets the server choose the auth type. When no password is needed, payment
        // is sent with no auth id.
        waitingForPay = false;
        if (payInfo.isNeedPsd()) {
            if (!BioAuthUtils.isBiometricAvailable(getContext())) {
                openPasswordPage();
            } else {
                verifyPassword();
            }
        } else {
            doPay(null);
        }
    }

    private void verifyPassword() {
        // Sends the token and, when it parses to a non-empty yuan string, the amount. Any failed,
        // empty or unparseable response falls back to the password page with a null pay model.
        final DDPSDKVerifyPwdPageParams verifyPwdPageParams = new DDPSDKVerifyPwdPageParams();
        verifyPwdPageParams.token = DidipayContextHolder.getToken();
        if (verifyPwdPageParams.extInfo == null) {
            verifyPwdPageParams.extInfo = new HashMap<>();
        }

        if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.pay_info != null) {
            String payAmount = PriceFormatUtils.parseYuanString(payInfo.extra_info.pay_info);
            if (!TextUtils.isEmpty(payAmount)) {
                verifyPwdPageParams.extInfo.put("amount", payAmount);
            }
        }

        DidipayVerifyHttpManager.getInstance().startFaceAuth(getContext(), verifyPwdPageParams, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (response == null || !response.isSuccess()) {
                    handleAuthType(null);
                    return;
                }

                DidipayAuthCtrlModel authCtrlModel = JsonUtils.fromJson2(response.data, DidipayAuthCtrlModel.class);
                if (authCtrlModel == null) {
                    handleAuthType(null);
                    return;
                }

                if (!TextUtils.isEmpty(authCtrlModel.getEncKey()) && getContext() != null) {
                    // The cached key is replaced when none is stored or its enc_key differs from
                    // the returned string; a null parse result is not saved.
                    DidipayEncKey oldEncKey = PayPreferences.getInstance(getContext()).getEncKey();
                    if (oldEncKey == null || !TextUtils.equals(oldEncKey.enc_key, authCtrlModel.getEncKey())) {
                        DidipayEncKey newEncKey = new Gson().fromJson(authCtrlModel.getEncKey(), DidipayEncKey.class);
                        if (newEncKey != null) {
                            PayPreferences.getInstance(getContext()).saveEncKey(newEncKey);
                        }
                    }
                }

                final DidipayAuthParams payModel = new DidipayAuthParams(authCtrlModel.getAuthType());
                // Stored before branching, so the biometric path keeps this model while the
                // password path stores it again through handleAuthType.
                PayStore.getInstance().setPayModel(payModel);

                // Auth type 2 goes to the biometric page, any other type to the password page
                if (authCtrlModel.getAuthType() == 2) {
                    openBiometricVerify(verifyPwdPageParams, authCtrlModel);
                } else {
                    handleAuthType(payModel);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                handleAuthType(null);
            }
        });
    }

    private void handleAuthType(DidipayAuthParams payModel) {
        // Opens the password page and then stores the given model; a null argument clears any
        // model stored earlier.
        openPasswordPage();
        PayStore.getInstance().setPayModel(payModel);
    }

    public void openPasswordPage() {
        // Results from this page arrive under 4354; the screenshot event is posted with true as
        // the page opens.
        notifyEvent(new PayQueryPresenter(), 4354, payInfo);
        EventBus2.getInstance().post("didipay_event_screen_shot", true);
    }

    private void openBiometricVerify(DDPSDKVerifyPwdPageParams params, DidipayAuthCtrlModel authCtrlModel) {
        // Passes both the verify params and the server's auth data; the outcome returns under
        // 4358.
        Intent intent = new Intent(activity, DidiBiometricVerifyActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("data", authCtrlModel);
        activity.startActivityForResult(intent, 4358);
    }

    private void showBindCardDialog() {
        // Cancel only closes the dialog. Confirm opens bind-card with the UTM params plus
        // prepay_id (null without pay params), reloads pay info whatever code the page returns,
        // and closes the dialog.
        android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                DialogUtils.dismiss();
            }
        };
        android.view.View.OnClickListener confirmListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                DDPSDKCommonPageParams pageParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                pageParams.extInfo = DidipayHttpManager.getInstance().getUtmParams();
                String preId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                pageParams.extInfo.put("prepay_id", preId);
                DidipayPageSDK.bindCardWithParams(activity, pageParams, new DidipayPageSDK.PageCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode errCode, String url, Map extinfo) {
                        reloadPayInfo(true, null);
                    }
                });

                DialogUtils.dismiss();
            }
        };

        DialogUtils.show(activity, "\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168, \u8bf7\u8fdb\u884c\u8eab\u4efd\u9a8c\u8bc1", "\u53d6\u6d88", "\u7acb\u523b\u53bb\u8ba4\u8bc1", cancelListener,
                confirmListener);
    }

    private void checkPayStatus() {
        // Without a bind_card_url this logs and stops, so nothing opens. Otherwise the built URL
        // gets prepay_id appended and opens under 4355, whose 131074 result carries the bind
        // token.
        String bindCardUrl = getBindCardUrl();
        if (TextUtils.isEmpty(bindCardUrl)) {
            Logger.logError("checkPayStatus mPayInfo err!");
            return;
        }

        EventBus2.getInstance().post("didipay_event_screen_shot", true);
        String preId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
        String url = PayUrlUtils.buildUrl(bindCardUrl);
        url = UrlUtils.appendParam(url, "prepay_id", preId);
        openWebPage((Activity) getContext(), url, 4355);
    }

    private void doPay(final String authId) {
        // The polling callback is registered before the request is sent so that every outcome
        // reaches it. Code 607 on either path goes to the low-balance handling. Failures 916 and
        // 917 offer face auth, and only 917 pays afterwards. Retrying 444 re-queries pay info; any
        // other failure retries doPay with the same authId.
        Logger.logDebug("startPay: ");
        payView.showLoading();
        PayPollingManager.getInstance().setCallback(new PayPollingManager.PayFlowCallback() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                if (resultInfoResponse.getResultInfo() == null) {
                    showQueryError();
                    return;
                }

                payView.showPayResult(resultInfoResponse);
                Map<String, String> params = new HashMap<>();
                // While polling, success stats are attached and polling is reset; for example, 3
                // successes begun 1200 ms earlier give polling_sus_num "3" and polling_sus_time
                // "1200".
                if (PayPollingManager.isPolling()) {
                    params.put("polling_sus_num", "" + PayPollingManager.getSuccessCount());
                    params.put("polling_sus_time", "" + (System.currentTimeMillis() - PayPollingManager.getStartTime()));
                    PayPollingManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(params));
            }

            @Override
            public void onError(int code) {
                if (code == 607) {
                    handleLessBalance();
                } else {
                    showQueryError();
                }
            }

            @Override
            public void onFailure(final int code, String msg) {
                if (code == 916 || code == 917) {
                    String btnText = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showErrorWithRetry(msg, btnText, code == 917);
                } else if (code == 607) {  // 余额不足
                    handleLessBalance();
                } else {
                    showErrorState(msg, new DidipayErrorStateView.ErrorStateListener() {
                        @Override
                        public void onRetry() {
                            if (code == 444) {
                                queryPayInfo(true, null);
                            } else {
                                doPay(authId);
                            }
                        }

                        @Override
                        public void onCancel() {
                            PayPresenter.this.onCancel();
                        }
                    });
                }
            }
        });
        // The request goes out only when extra_info exists, carrying payToken and pay_type_detail.
        if (payInfo.extra_info != null) {
            DidipayHttpManager.getInstance().unifiedPay(payToken, payInfo.extra_info.pay_type_detail, authId);
        }
    }

    private void handleLessBalance() {
        // Tracks the event with polling stats when polling, then flags low balance so the reload's
        // successful response opens card selection.
        Map<String, String> params = new HashMap<>();
        if (PayPollingManager.isPolling()) {
            params.put("polling_sus_num", "" + PayPollingManager.getSuccessCount());
            params.put("polling_sus_time", "" + (System.currentTimeMillis() - PayPollingManager.getStartTime()));
            PayPollingManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(params));
        balanceInsufficient = true;
        reloadPayInfo(true, null);
    }

    private void showQueryError() {
        // Retry restarts polling under the loading state instead of sending a new pay request; the
        // message comes from the held activity's resources.
        String queryErrorMsg = activity.getResources().getString(R.string.didipay_query_error);
        payView.showErrorState(buildSimpleErrorState(queryErrorMsg), new DidipayErrorStateView.ErrorStateListener() {
            @Override
            public void onRetry() {
                payView.showLoading();
                PayPollingManager.getInstance().startPolling();

            }

            @Override
            public void onCancel() {
                PayPresenter.this.onCancel();
            }
        });

    }

    /**
     * @return true - 有可支付的卡，false - 无可支付卡
     */
    private boolean hasSelectableCard() {
        // Cards that are neither displayed nor selected are skipped, and the first remaining card
        // that needs no signing counts. For example, [hidden unselected, displayed but needs
        // signing] gives false. The card list must be non-null.
        for (DidipayCardInfo card : payInfo.bank_card_list) {
            if (!card.isDisplay() && !card.isSelected()) continue;
            if (!card.needSign()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param afterVerifyCard - 有未签约的卡，则要跳转到签约页面
     */
    private boolean needsBindCard(boolean afterVerifyCard) {
        // Returns true for a missing payInfo, an empty list, or a lone hidden card of detail_type
        // "1". Otherwise any visible card clears the need, except that with afterVerifyCard cards
        // that need signing are skipped. Two visible cards that both need signing give true for
        // true and false for false.
        if (payInfo == null) {
            return true;
        }
        if (noBankCards()) {
            return true;
        }
        // 非展示的卡
        if (onlyOneNonDisplayCard()) {
            return true;
        }
        // 有要签约的卡
        boolean needsBindCard = true;
        if (!noBankCards()) {
            for (DidipayCardInfo card : payInfo.bank_card_list) {
                if (card.isInVisible()) {
                    continue;
                }
                if (afterVerifyCard && card.needSign()) {
                    continue;
                } else {
                    needsBindCard = false;
                    break;
                }
            }
        }

        return needsBindCard;
    }

    private boolean hasBalanceName() {
        // True only when balance info carries a non-empty balance_name.
        return payInfo != null && payInfo.balance_info != null && !TextUtils.isEmpty(payInfo.balance_info.balance_name);
    }

    private boolean onlyOneNonDisplayCard() {
        // Matches a list holding exactly one card whose detail_type is "1" and that is not
        // displayed.
        return payInfo != null
                && !noBankCards()
                && payInfo.bank_card_list.size() == 1
                && "1".equals(payInfo.bank_card_list.get(0).detail_type)
                && !payInfo.bank_card_list.get(0).isDisplay();
    }

    private boolean noBankCards() {
        // Reads payInfo without a null check; every caller checks payInfo first.
        return payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0;
    }

    private boolean isUserStatusBlocked() {
        // A missing payInfo counts as not blocked; only user_status "2" or "3" blocks.
        if (payInfo == null) {
            return false;
        }
        return "2".equals(payInfo.user_status) || "3".equals(payInfo.user_status);
    }

    private String getBindCardUrl() {
        // Null when payInfo, extra_info or bindCardInfo is absent.
        if (payInfo == null) {
            return null;
        }

        if (payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            return payInfo.extra_info.bindCardInfo.bind_card_url;
        }
        return null;
    }

    private boolean isDiscountUnavailable() {
        // Unavailable when there is no discount, its unique_id is empty, or its display_type is
        // "2".
        return payInfo == null || payInfo.discount == null ||
                TextUtils.isEmpty(payInfo.discount.unique_id) ||
                "2".equals(payInfo.discount.display_type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Arrow cases do not fall through. Unmatched result codes are ignored.
        switch (requestCode) {
            case 4353 -> {
                if (resultCode == 8194) {
                    // A picked card marks cardSelected, becomes the only selected card and is sent
                    // with the reload.
                    DidipayCardItem card = (DidipayCardItem) data.getSerializableExtra("key_card_selected");
                    if (card != null) {
                        cardSelected = true;
                        selectCard(card);
                        reloadPayInfo(true, null);
                    }
                } else if (resultCode == 8195) {
                    // A new bind token reloads without details; the token is parsed from the
                    // intent twice with the same result and kept for payment.
                    reloadPayInfo(false, getExtraBindToken(data));
                    payToken = getExtraBindToken(data);
                }
            }
            case 4354 -> {
                if (resultCode == 12290) {
                    reloadPayInfo(true, null);
                } else if (resultCode == 12291) {
                    // Flags low balance so the reload's successful response opens card selection.
                    balanceInsufficient = true;
                    reloadPayInfo(true, null);
                }
            }
            case 4355 -> {
                if (resultCode == 131074) {
                    // Uses queryPayInfo, so the loading state shows while pay info is fetched with
                    // the new bind token.
                    queryPayInfo(false, getExtraBindToken(data));
                    payToken = getExtraBindToken(data);
                }
            }
            case 4356 -> {
                if (resultCode == 12290) {
                    DidipayDiscount discount = (DidipayDiscount) data.getSerializableExtra("key_coupon_selected");
                    if (discount != null) {
                        // Choosing no discount when none was usable changes nothing. For example,
                        // old id "u1" and new id "" pass this check; cardSelected stays false
                        // because the old id was not empty, and discountChanged stays false
                        // because "" is not null.
                        if (TextUtils.isEmpty(discount.unique_id) && isDiscountUnavailable()) {
                            return;
                        }
                        cardSelected = (payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)) && TextUtils.isEmpty(discount.unique_id);

                        payInfo.discount = discount;

                        discountChanged = discount.unique_id == null;

                        reloadPayInfo(true, null);
                    }
                }
            }
            case 4358 -> {
                // A result of 0 falls back to the password page; RESULT_OK pays with the
                // payPwdToken from the returned map.
                if (resultCode == 0) {
                    openPasswordPage();
                } else if (resultCode == Activity.RESULT_OK) {
                    HashMap additionalData = (HashMap) data.getSerializableExtra("data");
                    payToken = (String) additionalData.get("payPwdToken");
                    doPay(null);
                }
            }
        }
    }

    private String getExtraBindToken(Intent data) {
        // Returns null when extraData is absent or is not valid JSON; when the key is missing,
        // optString gives an empty string.
        if (data == null || TextUtils.isEmpty(data.getStringExtra("extraData"))) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(data.getStringExtra("extraData"));
            return json.optString("bindCardToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initVerify() {
        // Initialises the verify manager with the current token before any verification request is
        // made.
        DDPSDKVerifyPwdPageParams initParams = new DDPSDKVerifyPwdPageParams();
        initParams.token = DidipayContextHolder.getToken();
        DidipayVerifyHttpManager.getInstance().init(getContext(), initParams);
    }

    private DidipayErrorStateView.ErrorStateInfo buildErrorState(String msg, boolean showCancel, String retryText) {
        // Cancel text and default retry text come from resources; a non-empty retryText replaces
        // the default, and the error icon is always set.
        DidipayErrorStateView.ErrorStateInfo errorStateInfo = new DidipayErrorStateView.ErrorStateInfo();
        errorStateInfo.message = msg;
        errorStateInfo.showCancel = showCancel;

        String btnLeftTxt = getContext().getResources().getString(R.string.didipay_error_cancel);
        errorStateInfo.cancelText = btnLeftTxt;

        String btnRightTxt = getContext().getResources().getString(R.string.didipay_error_retry);
        errorStateInfo.retryText = TextUtils.isEmpty(retryText) ? btnRightTxt : retryText;

        errorStateInfo.iconRes = R.drawable.didipay_ic_error;
        return errorStateInfo;
    }

    private DidipayErrorStateView.ErrorStateInfo buildSimpleErrorState(String msg) {
        // Hides the cancel button and keeps the default retry text.
        return buildErrorState(msg, false, "");
    }
}
