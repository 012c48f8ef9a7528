/*
 * Collects client details from a Context: platform is always "3", omegaId comes from OmegaSDK, and
 * riskFlag is "0" when biometrics are available and "-1" otherwise.
 */
package com.didi.didipay.pay.model;

import android.content.Context;

import com.didi.didipay.pay.util.BioAuthUtils;
import com.didichuxing.omega.sdk.OmegaSDK;

public class DidipayClientInfo {

    public String platform;
    public String omegaId;
    public String riskFlag;

    public DidipayClientInfo(Context context) {
        this.riskFlag = BioAuthUtils.isBiometricAvailable(context) ? "0" : "-1";
        this.platform = "3";
        this.omegaId = OmegaSDK.getOmegaId();
    }
}
