/*
 * Shows one uncaught error in a vertical white layout: red info text on top, a scrolling dark grey
 * stack trace, then a close button. bindData fills in the texts, so one view can be filled again
 * for each error.
 */
package com.didi.dimina.container.debug.uncaught.error;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Full-screen view of one uncaught JS error: its message, its stack and a close button that moves
 * on to the next queued error.
 */
public class UncaughtErrorView extends LinearLayout {
    private final TextView infoView;
    private final TextView stackView;

    public UncaughtErrorView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        infoView = new TextView(activity);
        infoView.setTextColor(Color.RED);
        stackView = new TextView(activity);
        stackView.setTextColor(Color.DKGRAY);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(stackView);
        Button close = new Button(activity);
        close.setText("Close");
        // Close only asks the popup singleton to dismiss; this view holds no error queue.
        close.setOnClickListener(v -> UncaughtErrorPopup.INSTANCE.dismiss());
        addView(infoView);
        // Zero height with weight 1 gives the stack all the space left over, so a long stack
        // scrolls and the close button stays on screen.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(close);
    }

    public void bindData(UncaughtErrorBean bean) {
        infoView.setText(bean.getInfo());
        stackView.setText(bean.getStack());
    }
}
