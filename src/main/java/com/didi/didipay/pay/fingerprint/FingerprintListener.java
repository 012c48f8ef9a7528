/*
 * Receives fingerprint outcomes: success, an unmatched finger, plain messages, and lockout.
 */
package com.didi.didipay.pay.fingerprint;

public interface FingerprintListener {

    void onSuccess();

    void onFailed(CharSequence message);

    void onMessage(CharSequence message);

    void onLockout();
}
