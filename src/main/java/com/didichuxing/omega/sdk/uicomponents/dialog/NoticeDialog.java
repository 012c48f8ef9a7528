/*
 * Centered dialog showing a message with two buttons. Their texts come from the static
 * DialogConfig.config when it is set; otherwise they stay as the layout defines them. Both buttons
 * close the dialog through cancel(), and only the cancel button then reports to the caller's
 * listener, passing the cancel TextView.
 */
package com.didichuxing.omega.sdk.uicomponents.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didichuxing.omega.sdk.uicomponents.R;
import com.didichuxing.omega.sdk.uicomponents.floatingview.DialogConfig;

public class NoticeDialog extends Dialog {

    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;

    public NoticeDialog(Context context, final View.OnClickListener listener) {
        // setContentView must run before the findViewById calls below, which would otherwise
        // return null.
        super(context, R.style.omega_uic_NoticeDialog);
        setContentView(R.layout.omega_uic_fragment_dialog);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The changed gravity is applied to the window only when the attributes are passed back
        // through setAttributes.
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);

        contentText = (TextView) findViewById(R.id.omega_uic_dia_content);
        cancelText = (TextView) findViewById(R.id.omega_uic_dia_cancel);
        confirmText = (TextView) findViewById(R.id.omega_uic_dia_confirm);

        if (DialogConfig.config != null) {
            contentText.setText(DialogConfig.config.getDialogContent());
            confirmText.setText(DialogConfig.config.getDialogCancel());
            cancelText.setText(DialogConfig.config.getDialogConfirm());
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() dismisses the dialog and fires any OnCancelListener before the listener
                // runs. With a null listener, the button only closes the dialog.
                NoticeDialog.this.cancel();
                if (listener != null){
                    listener.onClick(cancelText);
                }
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only closes the dialog; the listener is not told.
                NoticeDialog.this.cancel();
            }
        });
    }

}
