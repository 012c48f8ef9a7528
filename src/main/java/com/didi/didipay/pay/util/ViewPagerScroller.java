/*
 * Scroller with a decelerating interpolator whose scrolls all last 400 ms, whatever duration the
 * caller requests.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scroller of the checkout pager: page switches slide over a fixed 400 ms.
 */
public class ViewPagerScroller extends Scroller {

    private static final int DURATION_MS = 400;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    /**
     * The caller's duration is discarded so every page switch takes DURATION_MS.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }

    /**
     * The four-argument form would otherwise use the Scroller default duration; forcing
     * DURATION_MS keeps both paths alike.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }
}
