/*
 * Shows a fixed green check mark as large text. Each animate call plays a pop-in by snapping the
 * scale to zero and growing it back to full size.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

/**
 * Pay-success mark: a green tick that pops in when animated.
 */
public class UPSuccessView extends PayWidget<TextView> {

    public UPSuccessView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected TextView createViewInstance(Context context) {
        TextView tick = new TextView(context);
        tick.setText("\u2713");
        tick.setTextColor(Color.rgb(0x2E, 0x9E, 0x5B));
        tick.setTextSize(48);
        return tick;
    }

    public void animate() {
        getView().setScaleX(0f);
        getView().setScaleY(0f);
        // Because the scale is zeroed first, each call restarts the 300 ms pop from nothing rather
        // than from the current size.
        getView().animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
