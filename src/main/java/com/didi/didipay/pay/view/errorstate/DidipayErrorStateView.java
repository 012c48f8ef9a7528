package com.didi.didipay.pay.view.errorstate;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * Error panel of the pay pages: icon, message, and a cancel and a retry (or confirm) button.
 */
public class DidipayErrorStateView extends LinearLayout {

    public interface ErrorRetryListener {
        void onClick();
    }

    /**
     * A listener that leaves out onConfirm or onBack gets onRetry for them: the password pages'
     * listener re-enters the password on onRetry and leaves the page (forget password) on onBack.
     */
    public interface ErrorStateListener {
        default void onBack() {
            onRetry();
        }

        default void onRetry() {
        }

        default void onCancel() {
        }

        default void onConfirm() {
            onRetry();
        }
    }

    public static class ErrorStateInfo {
        public String message;
        public boolean showCancel;
        public String cancelText;
        public String retryText;
        public int iconRes;
    }

    private final ImageView icon;
    private final TextView message;
    private final Button cancel;
    private final Button retry;

    public DidipayErrorStateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        message = new TextView(context);
        message.setId(R.id.didipay_error_message);
        message.setGravity(Gravity.CENTER);
        cancel = new Button(context);
        cancel.setId(R.id.didipay_error_cancel_btn);
        retry = new Button(context);
        retry.setId(R.id.didipay_error_retry_btn);
        addView(icon);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(retry);
        addView(buttons);
    }

    /** Checkout style: the retry button retries, the cancel button cancels. */
    public void show(ErrorStateInfo info, final ErrorStateListener listener) {
        if (info.iconRes != 0) {
            icon.setImageResource(info.iconRes);
        }
        message.setText(info.message);
        cancel.setVisibility(info.showCancel ? VISIBLE : GONE);
        cancel.setText(info.cancelText);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        retry.setText(info.retryText);
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
        setVisibility(VISIBLE);
    }

    /** Password style: the confirm button confirms (hidden without text), the other goes back. */
    public void show(String text, String confirmText, String retryText, final ErrorStateListener listener) {
        message.setText(text);
        retry.setText(confirmText);
        retry.setVisibility(TextUtils.isEmpty(confirmText) ? GONE : VISIBLE);
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancel.setText(retryText);
        cancel.setVisibility(TextUtils.isEmpty(retryText) ? GONE : VISIBLE);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });
        setVisibility(VISIBLE);
    }

    /** One button that runs the retry listener. */
    public void show(String text, String buttonText, final ErrorRetryListener listener) {
        message.setText(text);
        cancel.setVisibility(GONE);
        retry.setVisibility(VISIBLE);
        retry.setText(buttonText);
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
