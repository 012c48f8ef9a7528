/*
 * Drives a password page through the verify HTTP manager. start builds a cashier-style or plain
 * password view from pageParams, shows loading and calls initBiometric. initBiometric initialises
 * the manager, refreshes the encryption key when none is stored and fetches control info.
 * handleCtrlInfo then asks the user to set a password, reports a lock, or refreshes the key.
 * submitPassword verifies on the server and hands successful responses to the subclass's
 * onVerifyResponse, while verifyPassword signs biometric pay instead. Key refreshes run on
 * ThreadManager and share one static retry flag across all instances.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.callback.VerifyCallback;
import com.didi.didipay.pay.constant.OmegaEvents;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.DidipayCtrlInfo;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayPreferences;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.ThreadManager;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.DidipayPasswordView;
import com.didi.didipay.pay.view.PasswordView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayPasswordViewForCashier;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePasswordPresenter extends VerifyPwdPresenter<PasswordView> implements VerifyCallback {

    /**
     * The same object as view after start, kept with its concrete type.
     */
    protected PasswordView passwordView;
    /**
     * Must be set before start, which reads pwdPageStyle from it without a null check.
     */
    protected DDPSDKVerifyPwdPageParams pageParams;
    /**
     * Null until fetchCtrlInfo succeeds with data.
     */
    protected DidipayCtrlInfo ctrlInfo;
    /**
     * Static, so every instance shares it. The first failed key request sets it to false and
     * allows one retry. Nothing shown sets it back to true, so only one retry is ever made while
     * the class stays loaded.
     */
    private static boolean keyRefreshAvailable = true;

    @Override
    public void start() {
        // Without a navigator there is no context, so no view is built and no request is sent.
        if (getContext() == null) {
            return;
        }
        // 2: 收银台样式
        if (pageParams.pwdPageStyle == 2) {
            // The agreement params go into PayStore before the cashier view is constructed.
            if (pageParams.agreementParams != null) {
                PayStore.getInstance().setAgreementParams(pageParams.agreementParams);
            }
            passwordView = new DidipayPasswordViewForCashier(getContext());
        } else {
            passwordView = new DidipayPasswordView(getContext());
        }
        passwordView.setCallback(this);
        passwordView.setCloseDrawable(R.drawable.didipay_title_close);
        setView(passwordView);
        // The loading state lasts until fetchCtrlInfo succeeds (hideLoading) or fails (an error
        // view replaces it).
        view.showLoading();

        initBiometric();
    }

    @Override
    protected void initBiometric() {
        // The manager must be initialised with pageParams before the key and control-info requests
        // below use it.
        DidipayVerifyHttpManager.getInstance().init(getContext(), pageParams);
        // Checks only whether a key is present; expiry is checked later, in handleCtrlInfo. The
        // key refresh runs on a background thread while the control-info fetch proceeds.
        if (PayPreferences.getInstance(getContext()).getEncKey() == null) {
            refreshEncKey();
        }
        fetchCtrlInfo();
    }

    protected void fetchCtrlInfo() {
        DidipayVerifyHttpManager.getInstance().getPasswordCtrlInfo(new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // Loading is hidden even when data is missing; in that case the page is left with
                // no further action.
                view.hideLoading();
                if (response == null || response.data == null) {
                    return;
                }
                ctrlInfo = new Gson().fromJson(response.data.toString(), DidipayCtrlInfo.class);
                handleCtrlInfo(ctrlInfo);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                // The retry button calls fetchCtrlInfo again, with no limit on the number of
                // attempts.
                view.showError(errNo, errMsg, "", new DidipayErrorStateView.ErrorRetryListener() {
                    @Override
                    public void onClick() {
                        fetchCtrlInfo();
                    }
                });
            }
        });
    }

    /**
     * The three checks are independent rather than else-if. A missing password and a locked
     * password can both call showError, and the key refresh check runs after either.
     */
    private void handleCtrlInfo(DidipayCtrlInfo ctrlInfo) {
        // Stores the need-to-open-biometric flag in the shared PayStore whatever the other fields
        // say.
        PayStore.getInstance().setCheckEnabled(ctrlInfo.is_need_open_biometric_pay);
        if (!ctrlInfo.has_pay_password) {
            view.showError(-1, getContext().getResources().getString(R.string.didipay_set_psd), "", new DidipayErrorStateView.ErrorRetryListener() {
                @Override
                public void onClick() { //未设置密码，调起设置密码H5页面
                    // Posts true on this event key before leaving for the web page; stop posts
                    // false on the same key.
                    EventBus2.getInstance().post("didipay_event_screen_shot", true);
                    // Null when DidipayTask has no pay params, and it is still put into the query
                    // map.
                    String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                    // Both branches open the set-password URL with request code 0x1002. The
                    // cashier branch adds agreement state and extInfo and goes through
                    // openWebForCashier. The other branch sends only channel and prepay id through
                    // openWebPage.
                    if (pageParams.pwdPageStyle == 2) {
                        Map mapParams = new HashMap();
                        if (pageParams.agreementParams != null) {
                            mapParams.put("need_agreement", pageParams.agreementParams.needOpenAgreement);
                            mapParams.put("agreement_selected", String.valueOf(pageParams.agreementParams.agreementSelected));
                        }
                        if (pageParams.extInfo != null) {
                            // extInfo is merged after the agreement keys, so an extInfo entry
                            // named need_agreement or agreement_selected overwrites them.
                            mapParams.putAll(pageParams.extInfo);
                        }
                        AbsParams absParams = getPayParams2();
                        if (absParams != null) {
                            mapParams.put(OmegaEvents.CHANNEL_ID, OmegaUtils.getChannelId(absParams));
                        }
                        mapParams.put(OmegaEvents.PRE_PAY_ID, prepayId);
                        openWebForCashier(UrlUtils.appendQuery(ctrlInfo.set_password_url, mapParams), 0x1002);
                    } else {
                        AbsParams absParams = getPayParams2();
                        Map mapParams = new HashMap();
                        if (absParams != null) {
                            mapParams.put(OmegaEvents.CHANNEL_ID, OmegaUtils.getChannelId(absParams));
                        }
                        mapParams.put(OmegaEvents.PRE_PAY_ID, prepayId);
                        openWebPage((Activity) getContext(), UrlUtils.appendQuery(ctrlInfo.set_password_url, mapParams), 0x1002);
                    }
                }
            });
        }
        if (ctrlInfo.is_pay_password_locked) {
            view.showError(-1, ctrlInfo.display_message, "", new DidipayErrorStateView.ErrorRetryListener() {
                @Override
                public void onClick() {//密码已锁定
                    onCancel();
                }
            });
        }
        // Refreshes when the server asks for it or when the stored key has expired locally.
        if (ctrlInfo.is_need_refresh_key || PayPreferences.getInstance(getContext()).isEncKeyExpired()) {
            refreshEncKey();
        }
    }

    /**
     * Prefers pageParams and falls back to the task's pay params when pageParams is null.
     */
    protected AbsParams getPayParams2() {
        return pageParams == null ? DidipayTask.getInstance().getPayParams() : pageParams;
    }

    protected void openWebForCashier(final String webUrl, final int requestCode) {
        // Turns the native web page's completion into an onActivityResult call, so both kinds of
        // web page report results through the same path.
        DidipayPageSDK.openNativeWeb(getContext(), webUrl, pageParams.token, pageParams.extInfo, new DidipayPageSDK.PageCallBack() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String message, Map otherInfo) {
                String info = new Gson().toJson(otherInfo);
                LoggerFactory.getLogger("DidipayBasePwdPresenter").debug("gotoWebActivityForCashier onComplete, url=" + webUrl + " ,requestCode=" + requestCode
                        + " ,code=" + resultCode + " ,message=" + message + " ,otherInfoStr=" + info);
                Intent data = new Intent();
                if (!CollectionUtils.isEmpty(otherInfo)) {
                    // Every key and value of otherInfo must be a String, because the casts here
                    // throw otherwise.
                    for (Object key : otherInfo.keySet()) {
                        data.putExtra((String) key, (String) otherInfo.get(key));
                    }
                }
                // DDPSDKCodeSuccess maps to 0x20002 and every other code to 0x20001; for example,
                // a failed set-password page arrives as (0x1002, 0x20001, data).
                int iResultCode = (resultCode == DDPSDKCode.DDPSDKCodeSuccess ? 0x20002 : 0x20001);
                onActivityResult(requestCode, iResultCode, data);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * 刷新密码加密密钥.
     */
    private void refreshEncKey() {

        // The request is started from a ThreadManager task, not from the caller's thread.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DidipayVerifyHttpManager.getInstance().getPasswordEncryptKey(new DidipayVerifyHttpManager.VerifyCallback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse response) {

                        // A missing response or missing data leaves any stored key unchanged.
                        if (response == null || response.data == null) {
                            return;
                        }
                        DidipayEncKey encKey = new Gson().fromJson(response.data.toString(), DidipayEncKey.class);
                        if (encKey != null) {
                            PayPreferences.getInstance(getContext()).saveEncKey(encKey);
                        }
                    }

                    @Override
                    public void onFailure(int errNo, String errMsg) {
                        // Only the first failure across all instances retries, once; later
                        // failures are dropped.
                        if (keyRefreshAvailable) {
                            keyRefreshAvailable = false;
                            refreshEncKey(); // 请求失败重试一次
                        }
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        EventBus2.getInstance().post("didipay_event_screen_shot", false);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void submitPassword(String password) {
        // Records the result-wait event with the common attributes and shows loading before the
        // request is sent.
        HashMap mapParams = OmegaUtils.getOmegaAttrs();
        OmegaUtils.trackEvent(OmegaEvents.FIN_PAY_RESULTWAIT_SW, mapParams);
        view.showLoading();
        requestVerify(password);
    }

    private void sendPassword(String password) {
        // Reports only success or failure to the view through onSignResult; the response body is
        // not read.
        DidipayVerifyHttpManager.getInstance().signBiometricPay(password, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                view.onSignResult(true);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                view.onSignResult(false);
            }
        });
    }

    protected void requestVerify(String password) {
        DidipayVerifyHttpManager.getInstance().verifyPassword(password, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // Successful responses go to the subclass. Errno 70009 also starts refreshEncKey
                // and then shows the same error state as any other failure.
                if (response.isSuccess()) {
                    onVerifyResponse(response);
                } else if (response.errno == 70009) {
                    refreshEncKey(); // 密钥无效
                    view.showErrorState(800, response.errmsg, "", errorStateListener);
                } else {
                    view.showErrorState(800, response.errmsg, "", errorStateListener); // 展示错误状态
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                // Shows the error state, then reports FIN_PAY_FAIL_SW with a toast attribute
                // holding JSON of errno and errmsg; for example, 500 and "timeout" give an object
                // with errno 500 and errmsg "timeout".
                view.showErrorState(800, errMsg, "", errorStateListener);

                Map<String, Object> errBundle = new HashMap<>();
                errBundle.put("errno", errNo);
                errBundle.put("errmsg", errMsg);
                String errToast = new Gson().toJson(errBundle);

                Map<String, Object> mapParams = OmegaUtils.getOmegaAttrs();
                mapParams.put("toast", errToast);

                OmegaUtils.trackEvent(OmegaEvents.FIN_PAY_FAIL_SW, mapParams);
            }
        });
    }

    /**
     * Created with the instance, so it exists before any request uses it. Back delegates to
     * onBackPressed, which is empty here. Retry hides loading and clears the input so the user can
     * type the password again.
     */
    protected DidipayErrorStateView.ErrorStateListener errorStateListener = new DidipayErrorStateView.ErrorStateListener() {
        @Override
        public void onBack() {
            onBackPressed();
        }

        @Override
        public void onRetry() {
            view.hideLoading();
            view.resetInput();
        }
    };

    /**
     * Receives only responses whose isSuccess is true.
     */
    protected abstract void onVerifyResponse(DidipayVerifyBaseResponse response);

    @Override
    public void verifyPassword(String password) {
        sendPassword(password);
    }

    @Override
    protected void onVerifyComplete(DDPSDKCode resultCode, String message, Map otherInfo) {

    }
}
