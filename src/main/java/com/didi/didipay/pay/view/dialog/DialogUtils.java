/*
 * Holds at most one non-cancelable confirm dialog in a static field. show dismisses any earlier
 * dialog before building and storing the next, and the dismiss listener or dismiss() clears the
 * field. The cancel and confirm listeners run from the dialog buttons, after which the platform
 * closes the dialog.
 */
package com.didi.didipay.pay.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * The one confirm dialog of the pay pages (message, cancel and confirm buttons).
 */
public class DialogUtils {

    private static Dialog dialog;

    private DialogUtils() {
    }

    public static void show(Activity activity, String message, String cancelText, String confirmText,
                            final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // A missing or finishing activity gets no dialog, and any dialog already shown is left as
        // it is.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, (d, which) -> {
                    if (cancelListener != null) {
                        // Listeners receive null in place of a view, so they must not rely on
                        // their argument.
                        cancelListener.onClick(null);
                    }
                })
                .setPositiveButton(confirmText, (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onClick(null);
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            // This check keeps a late dismissal of an older dialog from clearing a newer one
            // already stored.
            if (dialog == d) {
                dialog = null;
            }
        });
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so the next show starts fresh.
            dialog = null;
        }
    }
}
