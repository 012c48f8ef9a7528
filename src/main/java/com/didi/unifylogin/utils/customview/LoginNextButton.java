/*
 * A plain Button whose only addition, setBtnText, sets its text just as setText does.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The main button of a login page. */
public class LoginNextButton extends Button {
    public LoginNextButton(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor lets the button be inflated from layout XML.
     */
    public LoginNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnText(String text) {
        setText(text);
    }
}
