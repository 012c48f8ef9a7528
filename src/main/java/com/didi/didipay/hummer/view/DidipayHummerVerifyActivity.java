/*
 * Hosts a password verification page rendered from script inside a fragment, and reports the
 * outcome to a PageCallBack held in a static field. onCreate reads params from the Intent and sets
 * up the HTTP client and tracking before calling super. Script reaches back through lambdas passed
 * to hummerContext.a; doClose turns a script result code into a DDPSDKCode, calls the callback and
 * finishes.
 */
package com.didi.didipay.hummer.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.DidipayClientInfo;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHeadersInterception;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.hummer.core.engine.c_2;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.HttpRpcFactory;
import com.valrelin.bridge.hummer.regist.inject.GlobalParamInjector;
import com.valrelin.function.util.EventTracker;
import com.valrelin.hummer.bean.MFENavPage;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@Keep
public class DidipayHummerVerifyActivity extends DidiPayHummerBaseActivity {

    /**
     * 日志标识
     */
    private static final String TAG = "DidipayHummerActivity";

    private static final String BIZ_TAG = "didipay";

    /**
     * Read from the "extraPageParams" extra; getHummerParams and completeCallBack dereference it,
     * so the extra must be present.
     */
    private DDPSDKVerifyPwdPageParams payParams;

    /**
     * Static so that setCallBack can store it before the Activity starts; because every instance
     * shares it, onDestroy compares hash codes before clearing it.
     */
    private static DidipayPageSDK.PageCallBack mCompletionCallBack;

    /**
     * Hash code of the callback seen in initData; it stays 0 if none was set.
     */
    private int mCallBackHashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so payParams and the HTTP client are already set
        // when the base class's onCreate runs.
        setStatusBar();
        initData();
        super.onCreate(savedInstanceState);

        DidipayHummerVerifyFragment mainFragment = DidipayHummerVerifyFragment.newInstance((MFENavPage) getIntent().getSerializableExtra("mfe_navpage"), payParams);
        showFragment(mainFragment);

        overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);
    }

    private void initData() {
        initClient();
        RavenTracker.initRaven(this);
        initRavenAppId();

        if (mCompletionCallBack != null) {
            mCallBackHashCode = mCompletionCallBack.hashCode();
        }

        payParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        DidipayVerifyHttpManager.getInstance().setPageParams(payParams);
    }


    /**
     * Must be called before the Activity is created for its hash code to be captured; a later call
     * replaces the callback for every instance.
     */
    public static void setCallBack(DidipayPageSDK.PageCallBack callBack) {
        mCompletionCallBack = callBack;
    }

    private void initClient() {

        HttpRpcClient client = (HttpRpcClient) new HttpRpcFactory(this).getRpcClient("https");
        HttpRpcClient.Builder builder = client.newBuilder();
        // Built from the "https" client through newBuilder, with 30000 ms connect, write and read
        // timeouts and DidipayHeadersInterception added, then stored under BIZ_TAG.
        HttpRpcClient rpcClient = builder.setConnectTimeout(30000L).setWriteTimeout(30000L).setReadTimeout(30000L).addInterceptor(new DidipayHeadersInterception()).build();

        setClient(BIZ_TAG, rpcClient);
    }

    @Override
    public String getRavenId() {
        return "RAVEN_APP_ID";//raven信号id
    }

    //埋点用到这个渠道ID
    private void initRavenAppId() {
        setAppId(BIZ_TAG, "RAVEN_APP_ID");
    }

    @Override
    public void initHummerRegister(com.didi.hummer.context.a_2 hummerContext) {
        com.didi.hummer.c.a_2.a(hummerContext);
        GlobalParamInjector.injectGlobalParam(hummerContext, "__PAY_PARAMS", getHummerParams());
        super.initHummerRegister(hummerContext);
    }

    @Override
    public void onPageRenderSucceed(com.didi.hummer.context.a_2 hummerContext, c_2 context) {
        super.onPageRenderSucceed(hummerContext, context);
        registerFunction(hummerContext, context);
    }

    @Override
    public void onPageRenderFailed(Exception error) {
        super.onPageRenderFailed(error);
        EventTracker.track(getRavenId(), "tech_ddpsdk_hummer_exception");
        EventTracker.trackError(getRavenId(), "tech_ddpsdk_hummer_exception", error, null);
    }

    /**
     * engine刷新后，上面注册的方法就不能用了，需要在刷新后，重新注册方法
     */
    @Override
    public void onEvaluateAfter(com.didi.hummer.context.a_2 hummerContext, c_2 context) {
        super.onEvaluateAfter(hummerContext, context);
        registerFunction(hummerContext, context);
    }

    private void registerFunction(com.didi.hummer.context.a_2 hummerContext, c_2 context) {
        // Nothing is set up without a script context. Each lambda reads its arguments by position
        // from the object array and returns null.
        if (context != null) {
            /**关闭sdk**/
            hummerContext.a(context, "doClose", (object) -> {
                // DecimalFormat("0") rounds to a whole number using HALF_EVEN before parsing, so
                // 2.0 becomes 2 and 2.5 also becomes 2.
                doClose(Integer.parseInt(new DecimalFormat("0").format(object[0])), (String) object[1], (Map) object[2]);
                return null;
            });

            /**将web页面切换为native页面**/
            hummerContext.a(context, "hummerOpenNativeWeb", (object) -> {
                hummerOpenNativeWeb((String) object[0], (String) object[1], (Map<String, String>) object[2], (com.didi.hummer.core.engine.a_2) object[3]);
                return null;
            });

            /**发通知**/
            hummerContext.a(context, "notifyCaller", (object) -> {
                int code = 0;
                String message = "";
                Map otherInfo = null;
                Map result = (Map)object[0];
                try {
                    // If result or its code is missing, or code is not numeric, an exception is
                    // caught and code stays 0. Otherwise String.valueOf then Double.parseDouble
                    // turns 2 or 2.0 into 2.
                    code = (int) Double.parseDouble(String.valueOf(result.get("code")));
                    message = (String)result.get("message");
                    otherInfo = (Map) result.get("info");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, so the page always closes with whatever was
                    // parsed; a code of 0 reports DDPSDKCodeUnknow.
                    doClose(code, message, otherInfo);
                }
                return null;
            });
        }
    }

    private HashMap<String, Object> getHummerParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // payParams and its pageType must be non-null here, or this throws NullPointerException.
        hashMap.put("usageScene", payParams.usageScene);
        hashMap.put("agreementParams", payParams.agreementParams);
        hashMap.put("pageType", payParams.pageType.getType());
        hashMap.put("token", payParams.token);
        hashMap.put("utmInfo", payParams.getUtmInfo());
        hashMap.put("extInfo", payParams.extInfo);
        hashMap.put("bizTag", BIZ_TAG);
        hashMap.put("openBiometricParams", new DidipayClientInfo(this));
        return hashMap;
    }

    private void completeCallBack(DDPSDKCode code, String message, Map info) {
        if (mCompletionCallBack != null) {
            // needAgreement is removed from info when agreementParams, or its needOpenAgreement,
            // is absent or empty. info must be mutable for the remove to work.
            if ((payParams.agreementParams == null || TextUtils.isEmpty(payParams.agreementParams.needOpenAgreement))
                    && info != null) {
                info.remove("needAgreement");
            }
            mCompletionCallBack.onComplete(code, message, info);
        }
        // The Activity finishes even when no callback is set; the isFinishing check stops a second
        // finish if doClose runs twice.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 告诉页面该做什么
     */
    public void doClose(int operateCode, String message, Map info) {
        // Codes from script: 2 means success, 1 cancel and 3 fail. -1, 0 and every other value
        // report DDPSDKCodeUnknow; for example, 7 falls to default.
        switch (operateCode) {
            case -1:
                completeCallBack(DDPSDKCode.DDPSDKCodeUnknow, message, info);
                break;

            case 0:
                completeCallBack(DDPSDKCode.DDPSDKCodeUnknow, message, info);
                break;

            case 1:
                completeCallBack(DDPSDKCode.DDPSDKCodeCancel, message, info);
                break;

            case 2:
                completeCallBack(DDPSDKCode.DDPSDKCodeSuccess, message, info);
                break;

            case 3:
                completeCallBack(DDPSDKCode.DDPSDKCodeFail, message, info);
                /**失败**/
                break;

            default:
                /**3 = fail;-1;0 = unknow,**/
                completeCallBack(DDPSDKCode.DDPSDKCodeUnknow, message, info);
                break;
        }
    }


    /*********** override begin ***********/
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.didipay_anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only if its hash code still matches the one seen at creation,
        // so a newer callback set for another instance survives.
        if (mCompletionCallBack != null && mCompletionCallBack.hashCode() == mCallBackHashCode) {
            mCompletionCallBack = null;
        }
        super.onDestroy();
    }

    /*********** override end ***********/

    public void hummerOpenNativeWeb(String url, String title, Map<String, String> params, com.didi.hummer.core.engine.a_2 callBack) {
        // A non-empty params map is JSON-encoded and appended to the URL as a single ext_info
        // query parameter, and the same map is also passed to openNativeWeb.
        if (!CollectionUtil.isEmpty(params)) {
            Map<String, String> urlParams = new HashMap<>();
            urlParams.put("ext_info", UrlUtils.toJson(params));
            url = UrlUtils.appendQuery(url, urlParams);
        }

        // The result reaches script as a map with the keys code (the DDPSDKCode's int), message
        // and otherInfo; a null callBack drops it.
        DidipayPageSDK.openNativeWeb(this, url, title, params, (stateCode, message, dataMap) -> {
            Map result = new HashMap();
            result.put("code", stateCode.getCode());
            result.put("message", message);
            result.put("otherInfo", dataMap);
            if (callBack != null) {
                callBack.call(result);
            }
        });

    }
}
