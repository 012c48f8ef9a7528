/*
 * Shows short-duration toasts; show does nothing for a null context or a null or empty message,
 * and showToast simply delegates to it.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the pay screens.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
