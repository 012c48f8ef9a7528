/*
 * Carries a single success string, set through the constructor or directly; the no-argument
 * constructor leaves it null.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

@Keep
public class DDPSDKOpenBiometricViewParams {
    public String success;
    public DDPSDKOpenBiometricViewParams(){}

    public DDPSDKOpenBiometricViewParams(String success) {
        this.success = success;
    }
}
