/* Stand-in for the closed IM SDK (not available): toasts (plain text; the icon is not shown here). */
package com.didi.beatles.im.views;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private ToastHelper() {
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void setIcon(Toast toast, int iconRes) {
    }

    public static void setText(Toast toast, String text) {
        toast.setText(text);
    }
}
