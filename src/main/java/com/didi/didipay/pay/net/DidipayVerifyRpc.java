package com.didi.didipay.pay.net;

import com.didichuxing.foundation.a.g;
import com.didichuxing.foundation.a.h;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * DidipayVerifyRpc
 */
public interface DidipayVerifyRpc extends k {

    /**
     * [Verify-SDK] 密码校验接口
     *
     * @param param    密码校验请求参数
     * @param callback 请求回调
     */
    @f(a = "user/api/pay/password/verify")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void verifyPassword(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * [Verify-SDK] 密码控制信息
     *
     * @param param    请求参数
     * @param callback 请求回调
     */
    @f(a = "user/api/pay/password/ctrl")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void getPasswordCtrl(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * [Verify-SDK] 获取密码密钥
     *
     * @param param    请求参数
     * @param callback 请求回调
     */
    @f(a = "user/api/pay/password/get_enc_key")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void getEncryptKey(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * [Verify-SDK] 申请认证
     *
     * @param param    请求参数
     * @param callback 请求回调
     */
    @f(a = "/user/api/user/authenticate/apply")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void applyAuthenticate(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * 通知认证结果
     *
     * @param params   请求参数
     * @param callback 回调实例
     */
    @f(a = "/user/api/user/auth/result/notify")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void notifyAuthResult(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * 签约生物支付
     *
     * @param params   请求参数
     * @param callback 回调实例
     */
    @f(a = "/user/api/user/authenticate/sign_biometric_pay")
    @e(a = "application/json; charset=utf8", b = "Accept: application/json")
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void signBiometricPayRpc(@com.didichuxing.foundation.rpc.annotation.a_2(a = "") HashMap<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

}
