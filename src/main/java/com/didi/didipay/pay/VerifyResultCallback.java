package com.didi.didipay.pay;

/**
 * Result of a native password or biometric verify page.
 */
public interface VerifyResultCallback extends PayCallback {
}
