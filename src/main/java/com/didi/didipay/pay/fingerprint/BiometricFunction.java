/*
 * Minimal biometric contract: start authentication on an Activity, or cancel it.
 */
package com.didi.didipay.pay.fingerprint;

import android.app.Activity;

public interface BiometricFunction {

    void cancel();

    void authenticate(Activity activity);
}
