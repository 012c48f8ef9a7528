/*
 * Lays out a pay result's order entries as a vertical list with one text line per entry.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.pay.model.DidipayResultInfo;

import java.util.List;

/**
 * Order lines of a pay result ("name  value" per line).
 */
public class DidipayOrderInfoView extends LinearLayout {

    public DidipayOrderInfoView(Context context) {
        this(context, null);
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<DidipayResultInfo.OrderInfo> orderInfoList) {
        // Clearing first lets setData replace earlier rows, and a null list leaves the view empty.
        removeAllViews();
        if (orderInfoList == null) {
            return;
        }
        for (DidipayResultInfo.OrderInfo info : orderInfoList) {
            TextView line = new TextView(getContext());
            // Name "Order" and value "12.00" give "Order  12.00"; a null name or value prints as
            // "null".
            line.setText(info.name + "  " + info.value);
            addView(line);
        }
    }
}
