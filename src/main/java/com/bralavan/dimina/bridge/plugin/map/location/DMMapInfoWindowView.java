/*
 * Builds the callout as a plain text view from a JSON object. Each style key is read with
 * optString or optDouble, so a missing key gives a default value instead of throwing.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.dimina.container.util.d;
import com.didi.dimina.container.util.x;

import org.json.JSONObject;

/**
 * The default marker callout: its content in its colour, font size, background, padding and
 * corner radius.
 */
public class DMMapInfoWindowView extends TextView {
    public DMMapInfoWindowView(Context context, JSONObject callout) {
        super(context);
        // With no "content" key the callout shows an empty string.
        setText(callout.optString("content", ""));
        setTextColor(d.b(callout.optString("color"), "#000000"));
        // The size is set in dip units and defaults to 12 when "fontSize" is absent.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) callout.optDouble("fontSize", 12));
        int padding = x.a(context, (float) callout.optDouble("padding", 4));
        setPadding(padding, padding, padding, padding);
        // Each view gets its own GradientDrawable, so the colour and radius set here belong to
        // this callout alone.
        GradientDrawable background = new GradientDrawable();
        background.setColor(d.b(callout.optString("bgColor"), "#FFFFFF"));
        background.setCornerRadius(x.a(context, (float) callout.optDouble("borderRadius", 4)));
        setBackground(background);
    }
}
