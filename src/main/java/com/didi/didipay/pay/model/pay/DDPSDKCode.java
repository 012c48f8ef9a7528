package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

/**
 * Result code handed to every SDK callback (page, verify, password, face entries).
 */
@Keep
public enum DDPSDKCode {
    DDPSDKCodeSuccess(0),
    DDPSDKCodeFail(1),
    DDPSDKCodeCancel(2),
    DDPSDKCodeUnknow(3);

    private final int code;

    DDPSDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
