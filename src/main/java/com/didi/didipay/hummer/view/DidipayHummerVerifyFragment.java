/*
 * Hosts a script-driven password verification page and passes its result back to the hosting
 * activity. onCreate reads the page parameters from the arguments, registers a network client
 * under "didipay" and starts tracking. When the script context is set up, those parameters and
 * client info are injected as the global __PAY_PARAMS. After the page renders or is evaluated, the
 * script can call notifyCaller to close the activity with a code, message and info map, while a
 * biometric event either hands its params to the script's handleBiometricPay function or closes
 * with code 3.
 */
package com.didi.didipay.hummer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.event.PayEventCenter;
import com.didi.didipay.pay.model.DidipayClientInfo;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHeadersInterception;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.presenter2.VerifyPwdPresenter;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.hummer.core.engine.c_2;
import com.didichuxing.foundation.net.rpc.http.e;
import com.didichuxing.foundation.rpc.l;
import com.valrelin.bridge.hummer.regist.inject.GlobalParamInjector;
import com.valrelin.function.util.EventTracker;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.container.fragment.HummerFragment;

import java.util.HashMap;
import java.util.Map;

public class DidipayHummerVerifyFragment extends HummerFragment {

    private DDPSDKVerifyPwdPageParams mPageParams;

    private com.didi.hummer.context.a_2 mHummerContext;

    /**
     * Both objects go into the arguments Bundle, so they come back with the fragment; params is
     * read under "extraPageParams" in initPage and again in onViewCreated.
     */
    public static DidipayHummerVerifyFragment newInstance(MFENavPage navPage, DDPSDKVerifyPwdPageParams params) {
        DidipayHummerVerifyFragment fragment = new DidipayHummerVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mfe_navpage", navPage);
        bundle.putSerializable("extraPageParams", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPageParams = (DDPSDKVerifyPwdPageParams) getArguments().getSerializable("extraPageParams");
        registerBiometricListener();
    }

    /**
     * With no attached activity this returns at once, so mPageParams stays unset and the verify
     * HTTP manager gets no page params.
     */
    private void initPage() {
        if (getActivity() == null) {
            return;
        }

        initNetwork();
        RavenTracker.initRaven(getContext());
        initTrack();

        mPageParams = (DDPSDKVerifyPwdPageParams) getArguments().get("extraPageParams");
        // The singleton HTTP manager gets the same params object this page uses.
        DidipayVerifyHttpManager.getInstance().setPageParams(mPageParams);
    }

    /**
     * 初始化网络层
     */
    private void initNetwork() {
        if (getActivity() == null) {
            return;
        }

        // A new factory supplies its "https" client, which serves as the template for the builder
        // below.
        e rpcClient = (e) new l(getContext()).a("https");

        // The copy adds the header interceptor and three builder settings, each 30000L, and is
        // registered under "didipay", the same key passed to track and used as bizTag.
        registerHandler("didipay", rpcClient.newBuilder()
                .a(30000L)
                .c(30000L)
                .b(30000L)
                .a(new DidipayHeadersInterception())
                .a());
    }

    private void initTrack() {
        track("didipay", "1193");
    }

    /**
     * Reads mPageParams directly, so it needs the params and their pageType to be non-null when
     * called.
     */
    private HashMap<String, Object> buildPayParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("usageScene", mPageParams.usageScene);
        map.put("agreementParams", mPageParams.agreementParams);
        map.put("pageType", mPageParams.pageType.getType());
        map.put("token", mPageParams.token);
        map.put("utmInfo", mPageParams.getUtmInfo());
        map.put("extInfo", mPageParams.extInfo);
        map.put("bizTag", "didipay");

        // The value stored under "openBiometricParams" is this client info built from the current
        // context, not the page params.
        DidipayClientInfo clientInfo = new DidipayClientInfo(getContext());
        map.put("openBiometricParams", clientInfo);
        return map;
    }

    @Override
    public void initHummerRegister(com.didi.hummer.context.a_2 hummerContext) {
        // The two registrations and the __PAY_PARAMS injection all happen before the base class
        // setup runs.
        com.didi.hummer.c.a_2.a(hummerContext);
        com.didi.hummer.c.b_2.a(hummerContext);
        GlobalParamInjector.injectGlobalParam(hummerContext, "__PAY_PARAMS", buildPayParams());
        super.initHummerRegister(hummerContext);
    }

    @Override
    public void onPageRenderSucceed(com.didi.hummer.context.a_2 hummerContext, c_2 hummerEngine) {
        // This stored context is what the biometric listener later passes to startBiometricPay to
        // reach the engine.
        mHummerContext = hummerContext;
        super.onPageRenderSucceed(hummerContext, hummerEngine);
        registerNotifyCaller(hummerContext, hummerEngine);
    }

    @Override
    public void onPageRenderFailed(Exception e) {
        super.onPageRenderFailed(e);
        EventTracker.track("1193", "tech_ddpsdk_hummer_exception");
        EventTracker.trackError("1193", "tech_ddpsdk_hummer_exception", e, null);
    }

    @Override
    public void onEvaluateAfter(com.didi.hummer.context.a_2 hummerContext, c_2 hummerEngine) {
        super.onEvaluateAfter(hummerContext, hummerEngine);
        mHummerContext = hummerContext;
        registerNotifyCaller(hummerContext, hummerEngine);
    }

    /**
     * With a null engine nothing is registered, so the script has no notifyCaller function to
     * return a result through.
     */
    private void registerNotifyCaller(com.didi.hummer.context.a_2 hummerContext, c_2 hummerEngine) {
        if (hummerEngine != null) {
            hummerContext.a(hummerEngine, "notifyCaller", objects -> onNotifyCaller(objects));
        }
    }

    /**
     * Receives the result from the page script and always closes the page with whatever could be read.
     */
    private Object onNotifyCaller(Object[] args) {
        Map data = (Map) args[0];
        int code = 0;
        String message = "";
        Map info = null;
        try {
            // A numeric code such as 2.0 is taken as its integer value. A missing code becomes the
            // text "null", which does not parse, so code stays 0. A failure on a later field keeps
            // the fields already read.
            Object rawCode = data.get("code");
            code = rawCode instanceof Number ? ((Number) rawCode).intValue() : Integer.parseInt(String.valueOf(rawCode));
            message = (String) data.get("message");
            info = (Map) data.get("info");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ((DidipayHummerVerifyActivity) getActivity()).doClose(code, message, info);
        }
        // The script receives null as the return value.
        return null;
    }

    /**
     * Events of other types are ignored. A success value of exactly "1" continues to biometric
     * payment; any other value, including null, closes the activity with code 3, an empty message
     * and no info.
     */
    private final PayEventCenter.EventListener<Object> biometricEventListener = (type, event) -> {
        if (event instanceof DDPSDKOpenBiometricViewParams) {
            DDPSDKOpenBiometricViewParams params = (DDPSDKOpenBiometricViewParams) event;
            if (TextUtils.equals("1", params.success)) {
                startBiometricPay(mHummerContext, params);
            } else {
                ((DidipayHummerVerifyActivity) getActivity()).doClose(3, "", null);
            }
        }
    };

    private void registerBiometricListener() {
        // The listener is registered in onViewCreated and removed in onDestroyView.
        PayEventCenter.getInstance().register("show_biometric_view", biometricEventListener);
    }

    private void unregisterBiometricListener() {
        PayEventCenter.getInstance().unregister("show_biometric_view", biometricEventListener);
    }

    private void startBiometricPay(com.didi.hummer.context.a_2 hummerContext, DDPSDKOpenBiometricViewParams params) {
        // The presenter's callback is read once here and captured; the page callback forwards each
        // completion to it, or does nothing if it was null.
        PayCallback callback = VerifyPwdPresenter.getCallback();
        DidipayPageSDK.PageCallBack pageCallBack = new DidipayPageSDK.PageCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map info) {
                if (callback != null) {
                    callback.onComplete(code, message, info);
                }
            }
        };
        // The forwarding callback is installed on the activity before the script is asked to pay.
        DidipayHummerVerifyActivity.setCallBack(pageCallBack);
        // If the context has no engine, the callback stays installed but handleBiometricPay is
        // never called.
        c_2 hummerEngine = hummerContext.k();
        if (hummerEngine != null) {
            hummerEngine.callFunction("handleBiometricPay", params);
        }
    }

    @Override
    public void onDestroyView() {
        // After this, "show_biometric_view" events no longer reach this fragment or its activity.
        unregisterBiometricListener();
        super.onDestroyView();
    }
}
