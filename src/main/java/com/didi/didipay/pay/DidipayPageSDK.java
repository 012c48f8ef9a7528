/*
 * Opens payment pages for outside callers and routes each result back through a callback. Most
 * entry points initialise tracking, push the caller's callback (often wrapped in TrackingCallBack)
 * onto one static stack, then call gotoWebActivity with a route query string. The stack entry
 * stays there while the page runs: getCallBack wraps whatever is on top, and clearCallBack pops
 * it. Native password verification does not use the stack; it hands the callback to
 * VerifyPwdPresenter or DidipayHummerVerifyActivity instead. All state here is static and shared
 * by every caller: the callback stack, the business parameter and the web view listener.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.presenter2.VerifyPwdPresenter;
import com.didi.didipay.pay.util.DeviceUtils;
import com.didi.didipay.pay.util.HummerUtils;
import com.didi.didipay.pay.util.Logger;
import com.didi.didipay.pay.util.MapUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.RequestParamUtils;
import com.didi.didipay.pay.util.UrlQueryUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didichuxing.foundation.service.ServiceProvider;
import com.didi.sdk.util.collection.CollectionUtils;
import com.valrelin.hummer.bean.MFENavPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 支付外连调起入口
 */
@Keep
public class DidipayPageSDK {

    private static final String TAG = "DidipayPageSDK";

    /**
     * Last-in, first-out: the most recently pushed callback is the one getCallBack returns.
     * Entries may be null when a caller passes no callback, and they are removed only by
     * clearCallBack or by the pop in the VERIFYPWDNATIVE case.
     */
    private static Stack<PageCallBack> mCallBackStack = new Stack<>();

    /**
     * Set by init, by the constructor or lazily by getBusinessDataParam; every reader gets the
     * same cached instance.
     */
    private static IBusinessDataParam mDataParam;

    @Deprecated
    public static void init(IBusinessDataParam param) {
        Logger.error(TAG, "init(IBusinessDataParam) deprecated, use DidipayAPI.init(IBizParam) instead.");
        mDataParam = param;
    }

    @Deprecated
    public static IBusinessDataParam getBusinessDataParam() {
        Logger.error(TAG,"getBusinessDataParam deprecated, use DidipayAPI.getBizParam instead.");
        // The provider is asked only while nothing is cached. If it returns null, the lookup and
        // its log line repeat on the next call.
        if (mDataParam == null) {
            Logger.error(TAG, "Load BusinessDataParam from ServiceProvider");
            mDataParam = (IBusinessDataParam) ServiceProvider.getProvider(IBusinessDataParam.class).get();
        }
        return mDataParam;
    }

    public interface WebViewListener{
        void handle(WebViewModel webViewModel);
    }

    public static WebViewListener getWebListener() {
        return mWebViewListener;
    }

    /**
     * Only stored here; nothing in this class calls the listener, so readers of getWebListener
     * decide when it fires.
     */
    public static void setWebViewListener(WebViewListener listener) {
        mWebViewListener = listener;
    }

    private static WebViewListener mWebViewListener;

    /**
     * Creating an instance pulls the business parameter from the ServiceProvider and, when it is
     * non-null, stores it through the deprecated init, which also logs its deprecation error.
     */
    public DidipayPageSDK() {
        IBusinessDataParam param = (IBusinessDataParam) ServiceProvider.getProvider(IBusinessDataParam.class).get();
        if (param != null) {
            init(param);
        }
    }

    /**
     * Peeks without popping, so the entry stays until clearCallBack. It returns null for an empty
     * stack or an EmptyCallBack on top. Each call builds a new wrapper with its own completed
     * flag, so two calls give two wrappers that can each fire once.
     */
    public static CompletableCallBack getCallBack() {
        if (mCallBackStack.empty()) {
            return null;
        }

        // Captured once, so pushes made after this call do not change which callback this wrapper
        // invokes.
        final PageCallBack top = mCallBackStack.peek();

        // AddEmpty在无需回调时使用，此时Callback为EmptyCallback，返回null更方便用户使用
        if (top instanceof DidipayPageSDK.EmptyCallBack) return null;

        return new CompletableCallBack() {
            // 回调执行后，isCompleted返回true
            boolean completed = false;

            @Override
            public boolean isCompleted() {
                return completed;
            }

            @Override
            public void onComplete(DDPSDKCode code, String msg, Map data) {
                // top can be null when openPageWithParams pushed a null callback. In that case
                // onComplete does nothing and isCompleted stays false.
                if (top != null) {
                    completed = true;
                    top.onComplete(code, msg, data);
                }
            }
        };

    }

    /**
     * Callers push this when a page needs no result, so getCallBack returns null; clearCallBack
     * removes it like any other entry.
     */
    public static void addEmptyCallBack() {
        mCallBackStack.push(new EmptyCallBack());
    }

    /**
     * Removes one entry without invoking it and does nothing on an empty stack. Each push should
     * be matched by one call, or older callbacks stay hidden under newer ones.
     */
    public static void clearCallBack() {
        if (!mCallBackStack.empty()) {
            mCallBackStack.pop();
        }
    }

    /**
     * 打开对应页面sdk，页面类型由params中的pageType决定
     *
     * @param context       上下文
     * @param params        页面参数，具体内容在对应页面的params中
     * @param pageCallBack  页面结果回调
     */
    public static void openPageWithParams(Context context, DDPSDKPageParams params, PageCallBack pageCallBack) {
        // An empty message means the params passed. On failure nothing is pushed or opened, and a
        // given callback receives the message.
        String validateMsg = validatePageParams(params);
        if(!TextUtils.isEmpty(validateMsg)){
            if(pageCallBack!=null){
                pageCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, validateMsg, null);
            }
            return;
        }

        // Tracking and the context holder are set up before the callback is pushed or any page
        // starts.
        RavenTracker.initRaven(context);
        DidipayContextHolder.init(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);

        // This mutates the caller's own extInfo map, so sourceUrl is gone from it after the call
        // returns.
        if (params != null && params.extInfo != null) {
            params.extInfo.remove("sourceUrl");
        }

        // The push must come before the activity starts so the page finds this callback on top. If
        // pageType has no case in the switch, the entry stays pushed and no page opens.
        mCallBackStack.push(pageCallBack);
        // The query string is taken before presentMode is added below, so it renders the params as
        // they are at this point.
        String value = params.toString();

        if (params.extInfo == null) {
            params.extInfo = new HashMap<>();
        }

        // presentMode reaches the web page only through extInfo, which is why a null map is
        // replaced with a new one first.
        params.extInfo.put("presentMode", params.presentMode);

        switch (params.pageType) {
            case VERIFYPWDH5:
                // Every case posts this screen-shot event before opening its page, except
                // SIGNCARD, PAYORDERSETTING and UNKNOW.
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/verifyPayPwd?" + value, params.pageType, params.token, params.extInfo);
                break;
            case VERIFYPWDNATIVE:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                // The native path stores the callback elsewhere, so the entry pushed above is
                // removed again. Without this pop it would sit on top and be returned by
                // getCallBack.
                mCallBackStack.pop();
                // VERIFYPWDNATIVE requires params to really be a DDPSDKVerifyPwdPageParams; any
                // other subclass fails this cast at runtime.
                verifyPwdNativeWithParams(context, (DDPSDKVerifyPwdPageParams) params, pageCallBack);
                break;
            case BINDCARD:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#addBankCard?" + value, params.pageType, params.token, params.extInfo);
                break;
            case SIGNCARD:
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/agreementPay?" + value, params.pageType, params.token, params.extInfo);
                break;
            case QUICKPAY:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/agreementPay/fast?" + value, params.pageType, params.token, params.extInfo);
                break;
            case PSDCOMPONENT:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/password?" + value, params.pageType, params.token, params.extInfo);
                break;
            case WALLETBALANCE:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/wallet/balance?" + value, params.pageType, params.token, params.extInfo);
                break;
            case MANAGECARD:
                EventBus2.getInstance().post("didipay_event_screen_shot", true);
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/cardManage?" + value, params.pageType, params.token, params.extInfo);
                break;
            case PAYORDERSETTING:
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/paySetting?" + value, params.pageType, params.token, params.extInfo);
                break;
            case UNKNOW:
                gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/redirect?" + value, params.pageType, params.token, params.extInfo);
                break;
            default:
                break;
        }

    }

    /**
     * Returns an empty string when the params pass and a message otherwise. The token is checked
     * for every page type; sign-card params also need seven more fields. Every message except the
     * token one starts with a newline: if the token is set but merchantId and sign are empty, the
     * result is "\nmerchantId参数为空\nsign参数为空", with a leading line break.
     */
    private static String validatePageParams(DDPSDKPageParams params){
        StringBuffer buffer = new StringBuffer();
        if(TextUtils.isEmpty(params.token)){
            buffer.append("token参数为空");
        }
        if(params instanceof DDPSDKSignCardPageParams){
            DDPSDKSignCardPageParams sParams = (DDPSDKSignCardPageParams)params;
            if(TextUtils.isEmpty(sParams.merchantId)){
                buffer.append("\nmerchantId参数为空");
            }
            if(TextUtils.isEmpty(sParams.merchantAgreementId)){
                buffer.append("\nmerchantAgreementId参数为空");
            }
            if(TextUtils.isEmpty(sParams.notifyUrl)){
                buffer.append("\nnotifyUrl参数为空");
            }
            if(TextUtils.isEmpty(sParams.noncestr)){
                buffer.append("\nnoncestr参数为空");
            }
            if(TextUtils.isEmpty(sParams.timeStamp)){
                buffer.append("\ntimeStamp参数为空");
            }
            if(TextUtils.isEmpty(sParams.sign)){
                buffer.append("\nsign参数为空");
            }
            if(TextUtils.isEmpty(sParams.signType)){
                buffer.append("\nsignType参数为空");
            }
        }
        return buffer.toString();
    }

    /**
     * 打开绑卡页sdk
     *
     * @param context       上下文
     * @param params        绑卡参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    @Deprecated
    public static void bindCardWithParams(Context context, DDPSDKCommonPageParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        EventBus2.getInstance().post("didipay_event_screen_shot", true);

        // The start event is recorded now. The matching complete event is recorded later by
        // TrackingCallBack with these same map entries plus the result fields.
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Start");
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Complete"));

        // Each extInfo entry becomes its own query key, and the whole map is also sent as JSON
        // under ext_info. An ext_info key inside extInfo is therefore overwritten by the JSON.
        Map<String, String> params2Url = new HashMap<>();
        if (params.extInfo != null) {
            params2Url.putAll(params.extInfo);
        }
        params2Url.put("ext_info", UrlUtils.toJson(params.extInfo));
        String url = UrlUtils.appendQuery("https://cashier.example/checkstand/index.html#addBankCard?", params2Url);

        // null extInfo is passed on, so the web params keep their default extInfo and the tracking
        // in gotoWebActivity adds no extra keys.
        gotoWebActivity(context, url, PageType.BINDCARD, params.token, null);
    }

    /**
     * 打开绑卡页sdk
     *
     * @param context       上下文
     * @param params        绑卡参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    public static void bindCardWithParams(Context context, DDPSDKBindCardParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        EventBus2.getInstance().post("didipay_event_screen_shot", true);

        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Start");
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Complete"));

        Map<String, String> params2Url = new HashMap<>();
        // agreementSelected is turned into text with String.valueOf, and the UTM entries are
        // merged in before ext_info is added last.
        params2Url.put("need_agreement", params.needAgreement);
        params2Url.put("agreement_selected", String.valueOf(params.agreementSelected));
        MapUtils.merge(params2Url, OmegaUtils.getUtmInfo(params));
        params2Url.put("ext_info", UrlUtils.toJson(params.extInfo));
        String url = UrlUtils.appendQuery("https://cashier.example/checkstand/index.html#addBankCard?", params2Url);

        gotoWebActivity(context, url, PageType.BINDCARD, params.token, null);
    }

    /**
     * 打开签约页sdk
     *
     * @param context       上下文
     * @param params        签约参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    public static void signCardWithParams(Context context, DDPSDKSignCardPageParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        // This path skips the validation and screen-shot event that openPageWithParams applies to
        // SIGNCARD.
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_signCardWithParams_Start");
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_signCardWithParams_Complete"));
        gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/agreementPay?" + params.toString(), PageType.SIGNCARD, params.token, null);
    }

    /**
     * 打开H5验密页sdk
     *
     * @param context       上下文
     * @param params        验密参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    public static void verifyPwdh5WithParams(Context context, DDPSDKCommonPageParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        EventBus2.getInstance().post("didipay_event_screen_shot", true);

        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_verifyPwdh5WithParams_Start");
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_verifyPwdh5WithParams_Complete"));

        gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/verifyPayPwd?" + params.toString(), PageType.VERIFYPWDH5, params.token, null);
    }

    /**
     * 打开原生验密sdk
     *
     * @param context       上下文
     * @param params        验密参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    public static void verifyPwdNativeWithParams(Context context, DDPSDKVerifyPwdPageParams params, PageCallBack pageCallBack) {
        //注册store
        PayStore.getInstance().setParams(params);
        DidipayContextHolder.init(context);
        // HummerUtils.isEnabled decides the renderer; the callback goes to whichever one starts,
        // and never onto the stack.
        if (HummerUtils.isEnabled(context)) {
            verifyPwdNativeWithParamsInHummer(context, params, pageCallBack);
        }
        else {
            verifyPwdNativeWithParamsInNative(context, params, pageCallBack);
        }
    }

    public static void verifyPwdNativeWithParamsInNative(Context context, DDPSDKVerifyPwdPageParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        DidipayContextHolder.init(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_Verify_Pwd_Native_Start");
        // The presenter keeps this one static slot, so a second native verification replaces the
        // callback of the first.
        VerifyPwdPresenter.setCallback(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_Verify_Pwd_Native_Complete"));
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extraPageParams", params);
        intent.setClass(context, DidipayVerifyPwdActivity.class);
        context.startActivity(intent);
    }

    public static void verifyPwdNativeWithParamsInHummer(Context context, DDPSDKVerifyPwdPageParams params, PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        DidipayContextHolder.init(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_Verify_Pwd_Hummer_Start");
        DidipayHummerVerifyActivity.setCallBack(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_Verify_Pwd_Hummer_Complete"));
        // The page is named by bundle key and name with an empty url, and it travels to the
        // activity as the mfe_navpage extra.
        MFENavPage navPage = new MFENavPage();
        navPage.url = "";
        navPage.bundleKey = "didipay_hummer";
        navPage.bundleName = "didipay.hummer";
        Intent intent = new Intent(context, DidipayHummerVerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extraPageParams", params);
        intent.putExtra("mfe_navpage", navPage);
        context.startActivity(intent);
    }

    /**
     * 发送展示生物识别页面的事件，结果通过callback传出。
     * @param context 上下文
     * @param params     生物识别参数
     * @param pageCallBack  页面结果回调
     */
    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams params,
                                          final PageCallBack pageCallBack) {
        // The method reference adapts PageCallBack to the presenter's callback type, and a null
        // callback stays null. Nothing is pushed; a subscriber to show_biometric_view must open
        // the view.
        VerifyPwdPresenter.setCallback(pageCallBack == null ? null : pageCallBack::onComplete);
        EventBus2.getInstance().post("show_biometric_view", params);
    }

    /**
     * 打开管理卡页sdk
     *
     * @param context       上下文
     * @param params        管理卡参数，具体内容在params中
     * @param pageCallBack  页面结果回调
     */
    public static void manageCardWithParams(Context context, DDPSDKCommonPageParams params, final PageCallBack pageCallBack) {
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_manageCardWithParams_Start");
        // Same shape as signCardWithParams: a tracked callback is pushed, then the card-management
        // route gets the params' query string.
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_manageCardWithParams_Complete"));
        gotoWebActivity(context, "https://cashier.example/checkstand/index.html#/cardManage?" + params.toString(), PageType.MANAGECARD, params.token, null);
    }

    /**
     * 通用打开WebView的方法
     */
    public static void openNativeWeb(Context context, String url, String token, PageCallBack pageCallBack) {
        openNativeWeb(context, url, token, null, pageCallBack);
    }

    /**
     * 通用打开WebView的方法
     */
    public static void openNativeWeb(Context context, String url, String ticket, Map<String, String> extInfo, PageCallBack pageCallBack) {
        // 收银台页面补充渠道参数
        if (UrlUtils.isCheckstandPayPage(url)) {
            RavenTracker.initRaven(context);
            // Only checkstand pay pages get channel checks. extInfo is appended to the query only
            // when the URL has no channelId yet, so a URL that already has one keeps its own
            // values.
            OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), extInfo, url);
            if (!UrlQueryUtils.hasParam("channelId", url)) url = UrlUtils.appendQuery(url, extInfo);
        }

        // This map exists only for tracking; extInfo entries copied in after url and token win if
        // they share those keys.
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("token", ticket);
        MapUtils.putAll(params, extInfo);
        Map<String, Object> trackingParams = RequestParamUtils.buildParams(context, params, "DidiPayPageSDK_openNativeWeb_Start");
        mCallBackStack.push(new TrackingCallBack(pageCallBack, trackingParams, "DidiPayPageSDK_openNativeWeb_Complete"));

        // pageType is null, so the web params carry no page type and the tracking map has no
        // pageType key.
        gotoWebActivity(context, url, null, ticket, extInfo);
    }

    /**
     * Builds the web params, starts the activity, then records a tracking event for the URL,
     * token, page type and extInfo.
     */
    private static void gotoWebActivity(Context context, String url, PageType pageType, String ticket, Map<String, String> extInfo) {
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        params.pageType = pageType;
        params.ticket = ticket;
        // A null extInfo leaves the DidipayWebParams default in place instead of writing null over
        // it.
        if (extInfo != null) {
            params.extInfo = extInfo;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", params);
        intent.setClass(context, DidipayWebActivity.class);
        context.startActivity(intent);

        Map<String, Object> param = new HashMap<>();
        param.put("r_url", url);
        param.put("token", ticket);
        if (pageType != null) param.put("pageType", pageType.getType());
        // extInfo is copied last, so a key such as token inside it replaces the ticket value in
        // the tracking map.
        if (!CollectionUtils.isEmpty(extInfo)) param.putAll(extInfo);
        RequestParamUtils.buildParams(context, param, "DidipayPageSDK_gotoWebActivity");
    }

    /**
     * 只提供普通回调接口
     */
    public interface PageCallBack {
        /**
         * 回调方法
         *
         * @param code 错误码
         * @param msg  如果发生错误，描述错误信息
         * @param data 附加数据
         */
        void onComplete(DDPSDKCode code, String msg, Map data);
    }

    /**
     * 还提供了用于检查是否回调过的接口
     */
    public interface CompletableCallBack extends PageCallBack {
        /**
         * 检查是否已回调过，防止重复回调
         */
        boolean isCompleted();
    }

    /**
     * A placeholder whose presence on top makes getCallBack return null.
     */
    static class EmptyCallBack implements PageCallBack {

        @Override
        public void onComplete(DDPSDKCode code, String msg, Map data) {
            // do nothing
        }
    }

    /**
     * Forwards the result to the caller first, then records the complete event. It keeps mutating
     * its own trackParams map, so repeated calls add to the same entries, and keys in data
     * override r_code and r_msg.
     */
    private static class TrackingCallBack implements PageCallBack, ResultCallBack {

        private final PageCallBack callBack;
        private final String eventName;
        private final Map<String, Object> trackParams;

        public TrackingCallBack(PageCallBack callBack, Map<String, Object> trackParams, String eventName) {
            this.callBack = callBack;
            this.trackParams = trackParams;
            this.eventName = eventName;
        }

        @Override
        public void onComplete(DDPSDKCode code, String msg, Map data) {
            if (this.callBack != null) {
                this.callBack.onComplete(code, msg, data);
            }
            // code.name() gives the enum constant name, for example DDPSDKCodeFail, as the tracked
            // result code.
            trackParams.put("r_code", code.name());
            trackParams.put("r_msg", msg);
            if (!CollectionUtils.isEmpty(data)) {
                this.trackParams.putAll(data);
            }
            RavenTracker.trackEvent2(this.eventName, trackParams);
        }
    }

}
