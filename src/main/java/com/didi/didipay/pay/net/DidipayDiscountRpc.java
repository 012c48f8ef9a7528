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
 * DidipayDiscountRpc
 */
public interface DidipayDiscountRpc extends k {

    /**
     * 查询最优抵扣方式
     *
     * @param param    抵扣查询请求参数
     * @param callback 请求回调
     */
    @f(a = "user/query_optimal_discount")
    @e
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void queryOptimalDiscount(@com.didichuxing.foundation.rpc.annotation.h(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * 查询
     *
     * @param param    查询请求参数
     * @param callback 请求回调
     */
    @f(a = "user/query")
    @e
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void queryDiscount(@com.didichuxing.foundation.rpc.annotation.h(a = "") HashMap<String, Object> param,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * 统一支付
     *
     * @param params   支付请求参数
     * @param callback 请求回调
     */
    @f(a = "user/unifiedpay")
    @e
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void unifiedPay(@com.didichuxing.foundation.rpc.annotation.h(a = "") HashMap<String, Object> params,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);

    /**
     * 查询全部优惠
     * @param query_all_coupon
     * @param callback
     */
    @f(a = "user/query_all_discounts")
    @e
    @com.didichuxing.foundation.rpc.annotation.b_2(a = g.class)
    @com.didichuxing.foundation.rpc.annotation.e(a = DidipayHeadersInterception.class)
    @j(a = h.class)
    void queryAllDiscounts(@com.didichuxing.foundation.rpc.annotation.h(a = "") HashMap<String, Object> query_all_coupon,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a_2<JSONObject> callback);
}
