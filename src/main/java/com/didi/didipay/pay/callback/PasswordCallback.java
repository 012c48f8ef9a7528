/*
 * Password page events: input changes, forgotten password, verify success or failure, lockout, and
 * the inherited cancel.
 */
package com.didi.didipay.pay.callback;

public interface PasswordCallback extends BaseCallback {

    void onPasswordChanged(String password);

    void onForgetPassword();

    void onVerifySuccess();

    void onVerifyFailed(String errorMsg);

    void onPasswordLocked();

}
