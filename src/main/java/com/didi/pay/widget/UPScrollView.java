/*
 * Scroll container whose children sit in a vertical LinearLayout created together with the
 * ScrollView, because a ScrollView holds a single child. Adding, removing and insets act on that
 * inner layout, while scrolling acts on the outer view.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

import java.util.Map;

/**
 * Vertical scroll view; its children stack in one column.
 */
public class UPScrollView extends PayWidget<ScrollView> {

    /**
     * Set only by createViewInstance, so the child and inset calls need the view to be created
     * first.
     */
    private LinearLayout content;

    public UPScrollView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected ScrollView createViewInstance(Context context) {
        ScrollView scrollView = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        return scrollView;
    }

    /** Insets of the content: "top", "left", "bottom", "right" in pixels. */
    public void setInset(Map<?, ?> inset) {
        if (inset != null) {
            // Each side gets 0 as num's fallback, and the arguments follow Android's setPadding
            // order of left, top, right, bottom rather than the map's top-first listing.
            content.setPadding(num(inset.get("left"), 0).intValue(), num(inset.get("top"), 0).intValue(),
                    num(inset.get("right"), 0).intValue(), num(inset.get("bottom"), 0).intValue());
        }
    }

    public void add(PayWidget<?> child) {
        if (child != null && child.getView() != null) {
            // Removing first moves an already added child to the end instead of adding it twice.
            content.removeView(child.getView());
            content.addView(child.getView());
        }
    }

    public void remove(PayWidget<?> child) {
        if (child != null) {
            content.removeView(child.getView());
        }
    }

    public void removeAll() {
        content.removeAllViews();
    }

    /** Scrolls to the bottom, or to the top when given false. */
    public void fullScroll(boolean toBottom) {
        getView().fullScroll(toBottom ? android.view.View.FOCUS_DOWN : android.view.View.FOCUS_UP);
    }

    public void updateContentSize() {
        content.requestLayout();
    }
}
