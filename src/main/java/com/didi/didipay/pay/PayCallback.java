package com.didi.didipay.pay;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/**
 * Result of a pay SDK page: code, message and extra data.
 */
public interface PayCallback {
    void onComplete(DDPSDKCode code, String msg, Map data);
}
