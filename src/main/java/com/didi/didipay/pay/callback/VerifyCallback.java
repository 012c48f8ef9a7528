/*
 * Events a password view sends to its presenter; BasePasswordPresenter implements this and
 * registers itself on its view.
 */
package com.didi.didipay.pay.callback;

public interface VerifyCallback extends BaseCallback {

    void submitPassword(String password);

    void setProcessing(boolean on);

    void verifyPassword(String password);

    void resetPassword();

    void onBackPressed();
}
