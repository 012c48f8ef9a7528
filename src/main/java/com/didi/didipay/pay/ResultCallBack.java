package com.didi.didipay.pay;

/**
 * A page callback that can also stand as a verify page's result callback.
 */
public interface ResultCallBack extends VerifyResultCallback {
}
