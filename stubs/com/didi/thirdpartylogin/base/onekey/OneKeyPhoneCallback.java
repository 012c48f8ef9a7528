// Stand-in for the one-key login SDK's phone-number callback.
package com.didi.thirdpartylogin.base.onekey;

public interface OneKeyPhoneCallback {
    void onSuccess(OneKeyPhoneModel model);

    void onError(OneKeyErrorModel error);

    void onCallPage();
}
