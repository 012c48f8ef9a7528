package com.didi.unifylogin.base.view.dialog;

import android.view.View;

/** A button of a login dialog: its text and what it does. */
public class DialogButton {
    public final String text;
    public final View.OnClickListener listener;

    public DialogButton(String text, View.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
