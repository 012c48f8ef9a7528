/*
 * Contract for the pay password page, covering loading, two kinds of error display, input and
 * password reset, the verify outcome, the back and processing flags and the final result.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.callback.VerifyCallback;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

/**
 * The pay password page: six-digit entry, forget-password link, errors and the pay result.
 */
public interface PasswordView extends BaseView {
    void setCallback(VerifyCallback callback);

    void setCloseDrawable(int resId);

    void showLoading();

    void hideLoading();

    /**
     * Takes the one-action ErrorRetryListener, whereas showErrorState takes an ErrorStateListener
     * whose omitted onConfirm and onBack fall back to onRetry.
     */
    void showError(int errNo, String message, String buttonText, DidipayErrorStateView.ErrorRetryListener listener);

    void showErrorState(int errNo, String message, String confirmText, DidipayErrorStateView.ErrorStateListener listener);

    void onSignResult(boolean success);

    void resetInput();

    void resetPassword();

    void showVerifySuccess(String message);

    void showVerifyToken(String token);

    void setProcessing(boolean processing);

    void setBackAble(boolean backAble);

    void showResult(DidipayResultInfoResponse response, String token);
}
