/*
 * Gson fills payInfo from the response's "data" member, with the remaining response fields held by
 * the base response type.
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/query_optimal_discount.
 */
public class DidipayPayInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayGetPayInfo payInfo;

    public DidipayPayInfoResponse() {
    }
}
