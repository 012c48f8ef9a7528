package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayResultInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/unifiedpay and user/query: the result of a paid order.
 */
public class DidipayResultInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    private DidipayResultInfo resultInfo;

    public DidipayResultInfoResponse() {
    }

    public DidipayResultInfo getResultInfo() {
        return resultInfo;
    }
}
