// Stand-in for the one-key login SDK's masked phone number of the SIM.
package com.didi.thirdpartylogin.base.onekey;

public class OneKeyPhoneModel {
    private final String mPhoneNumber;

    public OneKeyPhoneModel(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }
}
