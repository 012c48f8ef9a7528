// Stand-in for the carrier one-key login SDK. The carrier's SDK and SIM can't be had: this one is
// never enabled or available, knows no phone number, and its page and phone request end in errors.
package com.didi.thirdpartylogin.base.onekey;

import android.app.Activity;

public class OneKeyInfo implements ThirdPartyLoginOneKeyInfo {

    /** How the carrier's one-key page ended. */
    public interface LoginCallback {
        void onSuccess(String token);

        void onFailure(String error);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public OneKeyPhoneModel getPhoneInfo() {
        return null;
    }

    public OneKeyPhoneModel getPhoneModel() {
        return getPhoneInfo();
    }

    public boolean isGettingPhone() {
        return false;
    }

    public void requestPhone(OneKeyPhoneCallback callback) {
        callback.onError(new OneKeyErrorModel(OneKeyErrorModel.ErrorType.INVALID, -1));
    }

    /** Opens the carrier's one-key page. */
    public void start(Activity activity, LoginCallback callback) {
        callback.onFailure("one-key login is not available");
    }
}
