package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A title-bar button of the pay web page: its text (the icon's name stands in when there is no
 * text; icons are not fetched) in the given colour.
 */
public class RightButton extends TextView {

    public RightButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(16, 0, 16, 0);
    }

    public void setIconAndText(String icon, String text) {
        setText(TextUtils.isEmpty(text) ? icon : text);
    }

    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignore) {
            // keep the default colour
        }
    }
}
