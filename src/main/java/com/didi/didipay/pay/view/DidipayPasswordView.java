/*
 * Builds the password page and drives the verify flow through a VerifyCallback. Typing the sixth
 * digit submits the password; the error methods swap in the error panel, and showVerifyToken
 * offers to open fingerprint pay. The fingerprint outcome is posted on EventBus2 under
 * "no_open_biometric" with a DDPSDKCode. backAble gates whether the title's close button cancels,
 * and setProcessing locks the input while a request runs.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.callback.VerifyCallback;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/**
 * Password page: title with close, a six-digit password field (submits when full), the
 * forget-password link and a status line.
 */
public class DidipayPasswordView extends PageLayout implements PasswordView {

    /**
     * Submission fires when the input length equals this value exactly.
     */
    public static final int PASSWORD_LENGTH = 6;

    protected VerifyCallback callback;
    protected final DidipayTitleView title;
    protected final EditText input;
    protected final TextView status;
    /**
     * When false, the close button does nothing; it is set through setBackAble.
     */
    private boolean backAble = true;

    public DidipayPasswordView(Context context) {
        super(context);
        title = new DidipayTitleView(context);
        title.setTitle(context.getString(R.string.didipay_password_title));
        title.setLeftClickListener(v -> {
            if (backAble && callback != null) {
                callback.onCancel();
            }
        });
        content.addView(title);
        input = new EditText(context);
        input.setId(R.id.didipay_password_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of six submits; clearing through resetInput gives length 0
                // and submits nothing.
                if (s.length() == PASSWORD_LENGTH && callback != null) {
                    callback.submitPassword(s.toString());
                }
            }
        });
        content.addView(input);
        row(context, content, context.getString(R.string.didipay_forget_password), v -> {
            if (callback != null) {
                callback.onBackPressed();
            }
        });
        status = row(context, content, "", null);
    }

    @Override
    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setCloseDrawable(int resId) {
        title.setLeftIcon(resId);
    }

    @Override
    public void showError(int errNo, String message, String buttonText, DidipayErrorStateView.ErrorRetryListener listener) {
        showErrorPanel();
        // A null or empty button text falls back to the generic retry label.
        errorView.show(message, buttonText == null || buttonText.isEmpty()
                ? getContext().getString(R.string.didipay_error_retry) : buttonText, () -> {
            // The page comes back; a retry that fails again shows the panel again.
            showContent();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    @Override
    public void showErrorState(int errNo, String message, String confirmText, DidipayErrorStateView.ErrorStateListener listener) {
        showErrorPanel();
        // Error 800 adds the forget-password label as a second action; other codes get none.
        String retry = errNo == 800 ? getContext().getString(R.string.didipay_forget_password) : "";
        String confirm = confirmText == null || confirmText.isEmpty()
                ? (errNo == 607 ? "" : getContext().getString(R.string.didipay_error_i_know)) : confirmText;
        errorView.show(message, confirm, retry, listener);
    }

    /** The fingerprint-pay signing ended: the verify page closes with its outcome. */
    @Override
    public void onSignResult(boolean success) {
        // The status line shows the outcome before the success or fail code is posted.
        status.setText(success ? R.string.didipay_verify_success : R.string.didipay_verify_error);
        EventBus2.getInstance().post("no_open_biometric", success ? DDPSDKCode.DDPSDKCodeSuccess : DDPSDKCode.DDPSDKCodeFail);
    }

    @Override
    public void resetInput() {
        // Brings back the content panel, then empties the field for a new attempt.
        showContent();
        input.setText("");
    }

    @Override
    public void resetPassword() {
        resetInput();
    }

    @Override
    public void showVerifySuccess(String message) {
        hideLoading();
        status.setText(message);
    }

    /** Offers fingerprint pay after a verified password: open it (signs with the token) or not now. */
    @Override
    public void showVerifyToken(final String token) {
        hideLoading();
        showContent();
        status.setText(getContext().getString(R.string.didipay_verify_success));
        // Opening passes the token to callback.verifyPassword; the second row posts the cancel
        // code instead.
        row(getContext(), content, getContext().getString(R.string.didipay_biometric_open), v -> {
            if (callback != null) {
                callback.verifyPassword(token);
            }
        }).setId(R.id.didipay_biometric_open);
        row(getContext(), content, getContext().getString(R.string.didipay_biometric_later),
                v -> EventBus2.getInstance().post("no_open_biometric", DDPSDKCode.DDPSDKCodeCancel));
    }

    @Override
    public void setProcessing(boolean processing) {
        // Disabling the field keeps a second password from being typed while one is being
        // verified.
        input.setEnabled(!processing);
    }

    @Override
    public void setBackAble(boolean backAble) {
        this.backAble = backAble;
    }

    @Override
    public void showResult(DidipayResultInfoResponse response, String token) {
        // The token is not used here; the result view shows the response's result info and starts
        // its countdown.
        DidipayShowResultView result = showResultPanel();
        result.showResult(response.getResultInfo());
        result.startCountdown();
    }
}
