/*
 * Sends payment-password and biometric verification requests through a DidipayVerifyRpc service
 * and turns each JSON reply into a DidipayVerifyBaseResponse for a VerifyCallback. One shared
 * instance, reached through getInstance, holds the context and page parameters set by init, while
 * the RPC service and its factory are static. Each request method fills a HashMap of parameters
 * and builds a RavenRequestTrack for its endpoint. It then calls checkInitService, which can
 * rebuild the service from DidipayContextHolder when init never ran, and sends the request with a
 * callback from createCallback, which tracks the reply and routes it to onSuccess or onFailure.
 * Face checks start with startFaceAuth, which calls init and then authenticate; the two notify
 * methods report a face session to one shared endpoint.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.CipherUtil;
import com.didi.didipay.pay.util.PayUrlUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.JsonUtils;
import com.didi.didipay.pay.util.PayPreferences;
import com.didi.didipay.pay.util.RsaUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.k;
import com.didichuxing.foundation.rpc.l;
import com.didichuxing.omega.sdk.a_2;
import com.didichuxing.security.safecollector.h;
import com.google.gson.Gson;
import com.valrelin.function.util.b_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Didipay psd verify http manager
 */
public class DidipayVerifyHttpManager {

    /**
     * Used only to serialize request parameters into the tracking maps built by the callbacks and
     * by checkInitService.
     */
    private static final Gson gson = new Gson();

    /**
     * Static and null until init or checkInitService assigns it; every request method checks it
     * through checkInitService before calling it.
     */
    private static DidipayVerifyRpc verifyService;
    private Context appContext;
    /**
     * Set by init or setPageParams; checkInitService swaps in a new instance that holds only the
     * token when it has to rebuild the service.
     */
    private DDPSDKVerifyPwdPageParams pageParams;
    private static l rpcFactory;

    /**
     * Never returns null: an empty string comes back when no page parameters are set or they carry
     * no token.
     */
    public String getToken() {
        if (pageParams != null && pageParams.token != null) {
            return pageParams.token;
        }
        return "";
    }

    /**
     * The instance is built on first use through the holder class, whose initialization the JVM
     * runs once even across threads.
     */
    public static DidipayVerifyHttpManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setPageParams(DDPSDKVerifyPwdPageParams pageParams) {
        this.pageParams = pageParams;
    }

    /**
     * Must run before the request methods that read appContext, since PayPreferences is looked up
     * with it; calling it again replaces the context, the parameters and the RPC service.
     */
    public void init(Context context, DDPSDKVerifyPwdPageParams pageParams) {
        this.appContext = context.getApplicationContext();
        this.pageParams = pageParams;
        rpcFactory = new l(appContext);
        verifyService = rpcFactory.a(DidipayVerifyRpc.class, "https://pay.example/usercenter/app");
        // track
        RavenTracker.trackEvent2("DidipayVerifyHttpManager_init", JsonUtils.toMap(pageParams));
    }


    /**
     * The password is RSA-encrypted only when a stored key exists with enc_alg_type 1 and a
     * non-empty enc_key; with no stored key, enc_key_id and enc_alg_type are left out of the
     * request.
     */
    public void verifyPassword(String password, final VerifyCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (pageParams != null) {
            params.put("usage_scene", pageParams.usageScene);
        }
        DidipayEncKey encKey = PayPreferences.getInstance(appContext).getEncKey();
        if (encKey != null) {
            params.put("enc_key_id", encKey.enc_key_id);
            params.put("enc_alg_type", encKey.enc_alg_type);

            //加密方式为1且有密钥时，对密码加密
            if (encKey.enc_alg_type == 1 && !TextUtils.isEmpty(encKey.enc_key)) {
                // If encryption throws, the caller gets code -1 with the exception message and
                // nothing is sent.
                try {
                    params.put("pay_password", RsaUtils.encryptRsa(password, encKey.enc_key));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                    return;
                }
            }
        }

        //未加密时，直接使用明文密码
        if (!params.containsKey("pay_password")) {
            params.put("pay_password", password);
        }

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "user/api/pay/password/verify");
        // Tracking works on a copy without pay_password, so the password, plain or encrypted, goes
        // only into the request and never into the response or error tracking done by
        // createCallback.
        HashMap<String, Object> trackParams = new HashMap<>(params);
        trackParams.remove("pay_password");
        RavenRequestTrack track = new RavenRequestTrack(url, trackParams);
        if (!checkInitService("verifyPassword", trackParams)) {
            return;
        }
        verifyService.verifyPassword(params, createCallback(url, trackParams, callback, track));
    }

    /**
     * extra_info is always sent, even empty; its biometric_pay_scene comes from the biz id that
     * authenticate stores in PayStore.
     */
    public void getPasswordCtrlInfo(final VerifyCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (pageParams != null) {
            params.put("usage_scene", pageParams.usageScene);
        }
        DidipayEncKey encKey = PayPreferences.getInstance(appContext).getEncKey();
        if (encKey != null) {
            params.put("enc_key_id", encKey.enc_key_id);
        }
        String omegaId = a_2.getOmegaId();
        if (!TextUtils.isEmpty(omegaId)) {
            params.put("device_no", omegaId);
        }
        Map<String, String> extInfoParams = new HashMap<>();
        if (!TextUtils.isEmpty(PayStore.getInstance().getBizId())) {
            extInfoParams.put("biometric_pay_scene", PayStore.getInstance().getBizId());
        }
        params.put("extra_info", extInfoParams);

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "user/api/pay/password/ctrl");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        if (!checkInitService("getPsdCtrlInfo", params)) {
            return;
        }
        verifyService.getPasswordCtrl(params, createCallback(url, params, callback, track));
    }

    /**
     * Sends only usage_scene, and only when page parameters exist.
     */
    public void getPasswordEncryptKey(final VerifyCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (pageParams != null) {
            params.put("usage_scene", pageParams.usageScene);
        }

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "user/api/pay/password/get_enc_key");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        if (!checkInitService("getPsdEncryptKey", params)) {
            return;
        }
        verifyService.getEncryptKey(params, createCallback(url, params, callback, track));
    }

    /**
     * PayStore gets the biometric scene before the request, so it stays set even when
     * checkInitService stops the call; amount goes into extra_info only when non-empty.
     */
    public void authenticate(DDPSDKFaceParams params, final VerifyCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("usage_scene", params.usageScene);
        map.put("client_source", params.clientSource);
        map.put("app_source", params.appSource);
        map.put("os_type", String.valueOf(2));
        map.put("app_version", h.f(appContext));

        HashMap<String, Object> extInfo = new HashMap<>();
        PayStore.getInstance().setBizId(params.biometricScene);
        extInfo.put("biometric_pay_scene", params.biometricScene); // 人脸识别场景
        extInfo.put("device_no", a_2.getOmegaId());
        if (!TextUtils.isEmpty(params.amount)) {
            extInfo.put("amount", params.amount);
        }
        map.put("extra_info", extInfo);

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "/user/api/user/authenticate/apply");
        RavenRequestTrack track = new RavenRequestTrack(url, map);
        if (!checkInitService("authenticate", map)) {
            return;
        }
        verifyService.applyAuthenticate(map, createCallback(url, map, callback, track));
    }

    /**
     * Re-initializes the shared instance, then fills face parameters. A non-empty bioScene wins;
     * otherwise usageScene picks the scene. Example: bioScene empty and usageScene 7 gives
     * biometricScene "1", which authenticate sends and stores for later requests. Values other
     * than 6, 0 and 7 leave biometricScene as the new DDPSDKFaceParams holds it.
     */
    public void startFaceAuth(Context context, DDPSDKVerifyPwdPageParams pageParams, VerifyCallback callback) {
        DidipayVerifyHttpManager.getInstance().init(context, pageParams);

        DDPSDKFaceParams params = new DDPSDKFaceParams();
        params.usageScene = String.valueOf(30);
        params.clientSource = String.valueOf(2);
        params.appSource = PayStore.getInstance().getAppSource();
        if (!TextUtils.isEmpty(pageParams.bioScene)) {
            params.biometricScene = pageParams.bioScene;
        } else {
            // 人脸识别场景
            switch (pageParams.usageScene) {
                case 6:
                    params.biometricScene = "2";
                    break;
                case 0:
                    params.biometricScene = "3";
                    break;
                case 7:
                    params.biometricScene = "1";
                    break;
            }
        }
        // amount is read from the extInfo map and stays as is when that map is absent.
        if (pageParams != null && pageParams.extInfo != null) {
            params.amount = pageParams.extInfo.get("amount");
        }
        authenticate(params, callback);
    }

    /**
     * 通知face调用结果
     *
     * @param callback
     */
    public void notifyFaceResult(String faceToken, final VerifyCallback callback) {
        // Sends the face token as session_id with auth_type 1; notifyFaceResultEncrypted posts to
        // the same endpoint with auth_type 2 and encrypted device data.
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_id", faceToken);
        params.put("auth_type", 1);

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "/user/api/user/auth/result/notify");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        if (!checkInitService("faceNotify", params)) {
            return;
        }
        verifyService.notifyAuthResult(params, createCallback(url, params, callback, track));
    }

    public void notifyFaceResultEncrypted(String sessionId, final VerifyCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("auth_type", 2);
        params.put("usage_scene", 30);
        // A fresh key from CipherUtil encrypts the value from a_2.getOmegaId(); a null or empty
        // value is sent as an empty string without encryption.
        String deviceKey = CipherUtil.generateKey();
        String deviceId = a_2.getOmegaId() == null ? "" : a_2.getOmegaId();
        params.put("device_no", TextUtils.isEmpty(deviceId) ? "" : CipherUtil.encrypt(deviceId, deviceKey));
        DidipayEncKey encKey = PayPreferences.getInstance(appContext).getEncKey();
        // The generated key is replaced by the result of b_2.a with the stored enc_key and sent as
        // enc_key; any exception here reports -1 with its message and stops before the request.
        try {
            deviceKey = b_2.a(deviceKey, encKey.enc_key);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
            return;
        }
        params.put("enc_key", deviceKey);
        params.put("enc_key_id", encKey == null ? "" : encKey.enc_key_id);
        params.put("enc_alg_type", 1);

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app", "/user/api/user/auth/result/notify");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        if (!checkInitService("faceNotify", params)) {
            return;
        }
        verifyService.notifyAuthResult(params, createCallback(url, params, callback, track));
    }

    /**
     * 签约生物支付
     */

    public void signBiometricPay(String applyToken, final VerifyCallback callback) {
        // Every field except device_no and token is fixed, so this signing request always uses
        // usage_scene 6.
        HashMap<String, Object> params = new HashMap<>();
        params.put("os_type", 2);
        params.put("device_no", a_2.getOmegaId());
        params.put("status", 1);
        params.put("token", applyToken);
        params.put("apply_channel", "PAYED");
        params.put("apply_type", "TouchID");
        params.put("usage_scene", 6);

        String url = PayUrlUtils.buildUrl("https://pay.example/usercenter/app",
                "/user/api/user/authenticate/sign_biometric_pay");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        if (!checkInitService("signBiometricPay", params)) {
            return;
        }
        verifyService.signBiometricPayRpc(params, createCallback(url, params, callback, track));
    }

    /**
     * 新建请求回调
     * @param params 网络请求参数
     * @param callback 回调实例
     */
    private k.a_2<JSONObject> createCallback(final String url, final Map<String, Object> params, final VerifyCallback callback, final RavenRequestTrack track) {
        // Builds the callback used by every request method. With a null VerifyCallback both
        // overrides do nothing, so neither the response nor the error is tracked.
        return new k.a_2<JSONObject>() {
            @Override
            public void a(JSONObject response) {
                if (callback != null) {
                    DidipayVerifyBaseResponse verifyResponse = new DidipayVerifyBaseResponse();
                    // The opt getters never throw: a missing errno reads as 0, a missing errmsg as
                    // an empty string and missing data as null.
                    verifyResponse.errno = response.optInt("errno");
                    verifyResponse.errmsg = response.optString("errmsg");
                    verifyResponse.data = response.optJSONObject("data");

                    track.track("1193", "", verifyResponse); //trace 响应数据
                    if (verifyResponse.isSuccess()) {
                        callback.onSuccess(verifyResponse);
                    } else {
                        // The server errno is passed to the caller unchanged, and the failure is
                        // also reported through RavenTracker with the URL and parameters.
                        callback.onFailure(verifyResponse.errno, verifyResponse.errmsg);
                        RavenTracker.trackRequestError(url, params, verifyResponse.errno, verifyResponse);//trace 请求失败
                    }
                }
            }

            @Override
            public void a(IOException e) {
                if (callback != null) {
                    HashMap<String, Object> ravenMap = new HashMap<>();
                    ravenMap.put("r_url", url);
                    ravenMap.put("r_params", gson.toJson(params));
                    ravenMap.put("r_type", "networkError");
                    RavenSdk.getInstance().trackError("1193", url, e, ravenMap);
                    callback.onFailure(-1, "网络请求失败");
                }
            }
        };
    }

    /**
     * Returns true at once when the service exists. Otherwise, given a context from
     * DidipayContextHolder, it rebuilds the factory and service and resets pageParams to hold only
     * the stored token, dropping the usageScene set by init. The error is tracked on every
     * fallback, even a successful one. A false result makes the caller return without invoking its
     * VerifyCallback.
     */
    private boolean checkInitService(String methodName, Object params) {
        if (verifyService != null) {
            return true;
        }
        final Context context = DidipayContextHolder.getContext();
        final String token = DidipayContextHolder.getToken();
        // 重新初始化参数与 rpc 服务
        if (context != null) {
            pageParams = new DDPSDKVerifyPwdPageParams();
            pageParams.token = token;
            rpcFactory = new l(context);
            verifyService = rpcFactory.a(DidipayVerifyRpc.class, "https://pay.example/usercenter/app");

            RavenTracker.trackEvent2("DidipayVerifyHttpManager_init_from_checkInitService", JsonUtils.toMap(params));
        }

        // track
        Map<String, Object> ravenMap = new HashMap<>();
        ravenMap.put("r_params", gson.toJson(params));
        ravenMap.put("r_method_name", methodName);
        ravenMap.put("r_token", token);
        ravenMap.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError("1193", "DidiPayVerifyHttpManager_null_rpc_service", ravenMap);

        return verifyService != null;
    }

    /**
     * Holder class for the lazily created singleton returned by getInstance.
     */
    private static class InstanceHolder {
        static DidipayVerifyHttpManager instance = new DidipayVerifyHttpManager();
    }

    /**
     * Codes passed to onFailure are either the server errno or -1 for local encryption and network
     * failures.
     */
    public interface VerifyCallback {
        /**
         * 请求成功
         *
         * @param response 响应数据
         */
        void onSuccess(DidipayVerifyBaseResponse response);

        /**
         * 请求失败
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onFailure(int code, String message);
    }
}
