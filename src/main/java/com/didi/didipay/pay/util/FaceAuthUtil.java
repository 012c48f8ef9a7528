/*
 * Runs a payment face-authentication flow and reports the outcome through a tracking wrapper
 * around the caller's callback. goToFaceAuth sends the face params to the server through
 * DidipayVerifyHttpManager.authenticate. When the reply carries authType 1, startFaceVerify
 * launches the face SDK with the returned session id, the current token and a fixed business id. A
 * zero SDK result code leads queryFaceResult to notify the server, and only a successful reply
 * there produces the success callbacks. Each outcome that reaches the wrapper also records a
 * completion tracking event. updateAppSource is separate: it stores the payment source in the
 * PayStore singleton, and goToFaceAuth later reads it when it has to build default params.
 */
package com.didi.didipay.pay.util;

import android.content.Context;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 刷脸流程
 */

public class FaceAuthUtil {

    public static void goToFaceAuth(final Context context
            , DDPSDKFaceParams faceParams
            , final DidipayFaceSDK.IFaceCallback callback) {

        // The wrapper and the start event are built from the caller's params before the null
        // defaults below are filled in, so a null input leaves those defaults out of both.
        final DidipayFaceSDK.IFaceCallback2 callback2 = wrapCallback(context, faceParams, callback);

        RequestParamUtils.buildParams(context, JsonUtils.toMap(faceParams), "DidiPayFaceUtil_goToFaceAuth_Start");

        // The defaults are set only when the caller passes null: scene 26, client source 2, and
        // the app source currently held in PayStore.
        if (faceParams == null) {
            //防御策略，即使未确保传值，但刷脸场景值至少应该有默认枚举
            faceParams = new DDPSDKFaceParams();
            faceParams.usageScene = String.valueOf(26);
            faceParams.clientSource = String.valueOf(2);
            faceParams.appSource = PayStore.getInstance().getAppSource();
        }

        DDPSDKVerifyPwdPageParams withTokenParams = new DDPSDKVerifyPwdPageParams();
        withTokenParams.token = DidipayContextHolder.getToken();

        // init runs before every authenticate call, each time with a new params object that holds
        // only the current token.
        DidipayVerifyHttpManager.getInstance().init(context, withTokenParams);
        DidipayVerifyHttpManager.getInstance().authenticate(faceParams, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (response != null && response.isSuccess()) {
                    // The response data object is turned back into JSON text and parsed by Gson
                    // into the control model; only authType 1 continues to the face SDK.
                    DidipayAuthCtrlModel authCtrlModel = JsonUtils.fromJson2(response.data, DidipayAuthCtrlModel.class);
                    if (authCtrlModel.getAuthType() == 1) {
                        //走人脸支付
                        startFaceVerify(context, authCtrlModel.getSessionId(), callback2);
                    } else {
                        //返回不是人脸支付
                        callback2.onFail(0, null);
                    }
                } else {
                    // A null or unsuccessful response is reported as code 0 with a null message,
                    // the same as a non-face authType.
                    callback2.onFail(0, null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                callback2.onFail(errorNo, errorMsg);
            }
        });
    }

    /**
     * 根据 Apollo 配置或当前包名更新支付来源
     *
     * @param context
     */
    public static void updateAppSource(Context context) {

        if (context == null) {
            return;
        }

        // The value is looked up under the key ddpsdk_app_source; when the lookup returns null or
        // c() is false, the source comes only from getSourceByPackage.
        com.didichuxing.apollo.sdk.l mCarouselApps = com.didichuxing.apollo.sdk.a_2.a("ddpsdk_app_source");
        String source;
        if (mCarouselApps != null && mCarouselApps.c()) {
            // d().a receives the string from h.d(context) and the package-derived source, and its
            // result is cast to String and stored as is.
            String value = (String) mCarouselApps.d().a(com.didichuxing.security.safecollector.h.d(context),
                    (Object) JsonUtils.getSourceByPackage(com.didichuxing.security.safecollector.h.d(context)));

            source = value;
        } else {
            source = JsonUtils.getSourceByPackage(com.didichuxing.security.safecollector.h.d(context));
        }
        PayStore.getInstance().setAppSource(source);
    }

    private static void startFaceVerify(final Context context
            , final String sessionId
            , final DidipayFaceSDK.IFaceCallback2 callback) {

        // This business id is passed to the face SDK as its biz code on every launch.
        final int BUSINESS_ID = 30027;

        String token = DidipayContextHolder.getToken();

        launchFaceSdk(context, sessionId, token, BUSINESS_ID, new com.didichuxing.diface.a_2.a_3() {
            @Override
            public void a(DiFaceResult diFaceResult) {
                // Only a present, non-zero result code is passed to onFail; a null result or a
                // null code leaves this method without calling the callback at all.
                if (diFaceResult == null || diFaceResult.resultCode == null || diFaceResult.resultCode.resultCode != 0) {
                    if (diFaceResult != null && diFaceResult.resultCode != null) {
                        callback.onFail(diFaceResult.resultCode.resultCode, diFaceResult.resultCode.resultMessage);
                    }
                    return;
                }

                try {
                    // An exception thrown while issuing the notify request is turned into onFail
                    // with code 0 and an empty message.
                    queryFaceResult(sessionId, callback);
                } catch (Exception e) {
                    callback.onFail(0, "");
                }
            }
        });
    }


    private static void queryFaceResult(final String sessionId, final DidipayFaceSDK.IFaceCallback2 callback) {
        DidipayVerifyHttpManager.getInstance().notifyFaceResult(sessionId, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // An unsuccessful response is reported as onFail. Otherwise onSuccess and then
                // onSuccessWithResult with the session id are both called, so the caller can get
                // two success calls.
                if (response == null || !response.isSuccess()) {
                    callback.onFail(0, null);
                    return;
                }
                callback.onSuccess();
                Map<String, String> result = new HashMap<>();
                result.put("session_id", sessionId);
                callback.onSuccessWithResult(result);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                callback.onFail(errorNo, errorMsg);
            }
        });
    }

    /**
     * A setup call is made on every launch, using a builder given the context and false. The
     * parameter object and listener are passed in a second call that follows it.
     */
    private static void launchFaceSdk(Context context
            , String sessionId
            , String token
            , int bizID
            , com.didichuxing.diface.a_2.a_3 listener) {

        com.didichuxing.diface.a_2.a(new com.didichuxing.diface.b_2.a_2().a(context).a(false).a());

        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(bizID);
        diFaceParam.setToken(token);
        diFaceParam.setSessionId(sessionId);
        // The extra data is always the empty JSON object text "{}".
        diFaceParam.setData(new JSONObject().toString());

        com.didichuxing.diface.a_2.a(diFaceParam, listener);
    }


    /**
     * Every event goes to the caller's callback first and is tracked afterwards. The tracking map
     * is created once per flow, so any keys from earlier events stay in the map and are sent again
     * with later events.
     */
    private static DidipayFaceSDK.IFaceCallback2 wrapCallback(final Context context, final DDPSDKFaceParams params, final DidipayFaceSDK.IFaceCallback callback) {

        final String FACE_AUTH_COMPLETE_EVENT = "DidiPayFaceUtil_goToFaceAuth_Complete";

        final Map trackParams = new HashMap();

        MapUtils.putAll(trackParams, JsonUtils.toMap(params));

        return new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> result) {
                // Forwarding and tracking both happen only when the caller's callback is an
                // IFaceCallback2. Because queryFaceResult calls onSuccess and then this method,
                // such a caller produces two SUCCESS tracking events.
                if (callback instanceof DidipayFaceSDK.IFaceCallback2) {
                    ((DidipayFaceSDK.IFaceCallback2) callback).onSuccessWithResult(result);

                    trackParams.put("r_type", "SUCCESS");
                    RequestParamUtils.buildParams(context, trackParams, FACE_AUTH_COMPLETE_EVENT);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                trackParams.put("r_type", "SUCCESS");
                RequestParamUtils.buildParams(context, trackParams, FACE_AUTH_COMPLETE_EVENT);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }

                trackParams.put("r_type", "FAIL");
                // The code and message are added to the shared map alongside r_type and are sent
                // with this FAIL event.
                trackParams.put("r_code", errCode);
                trackParams.put("r_msg", errMsg);

                RequestParamUtils.buildParams(context, trackParams, FACE_AUTH_COMPLETE_EVENT);
            }
        };

    }

}
