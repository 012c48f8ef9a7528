/*
 * The JSON key data fills couponInfo, and error_code and error_msg come from DidipayBaseResponse
 * alongside it.
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/query_all_discounts.
 */
public class DidipayCouponInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayCouponInfo couponInfo;
}
