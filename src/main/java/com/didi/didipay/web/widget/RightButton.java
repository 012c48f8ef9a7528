package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.pay.util.GlideUtils;

/**
 * A title-bar button of the pay web page: its icon (loaded from the page's icon url) and its text
 * in the given colour.
 */
public class RightButton extends LinearLayout {

    private final ImageView icon;
    private final TextView text;

    public RightButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(16, 0, 16, 0);
        icon = new ImageView(context);
        icon.setVisibility(GONE);
        addView(icon, new LayoutParams(48, 48));
        text = new TextView(context);
        addView(text);
    }

    public void setIconAndText(String iconUrl, String text) {
        icon.setVisibility(TextUtils.isEmpty(iconUrl) ? GONE : VISIBLE);
        GlideUtils.loadImage(icon, iconUrl);
        this.text.setText(text);
    }

    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            text.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignore) {
            // keep the default colour
        }
    }
}
