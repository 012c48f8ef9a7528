package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

/**
 * Answer of the user-center (password, biometric, face) server: errno 0 is a success, data is
 * the raw payload.
 */
public class DidipayVerifyBaseResponse {
    public int errno;
    public String errmsg;
    public JSONObject data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
