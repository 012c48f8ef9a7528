/*
 * Shows a short Android toast of the given text in the given context.
 */
package com.didi.unifylogin.base.view;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
