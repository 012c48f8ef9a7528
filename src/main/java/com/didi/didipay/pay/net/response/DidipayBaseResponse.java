package com.didi.didipay.pay.net.response;

import java.io.Serializable;

/**
 * Common answer of the pay server: error_code 0 (or 201, paid at once) is a success; 511 means
 * the order is still being paid.
 */
public class DidipayBaseResponse implements Serializable {
    public int error_code;
    public String error_msg;

    public boolean isSuccess() {
        return error_code == 0 || error_code == 201;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error_code=" + error_code + ", error_msg=" + error_msg + "}";
    }
}
