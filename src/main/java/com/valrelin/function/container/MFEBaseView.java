/*
 * The same tracking scheme as the activity base class, applied to a View: subclasses return an id
 * from getRavenId. Window attach, detach and window-visibility changes are then sent to the
 * RavenSdk singleton under that id, and each send is skipped when the id is null or empty.
 * Visibility events carry the visibility int in the event name, for example
 * "RavenVisibilityChanged:8" for GONE. Attach stores a timestamp that detach turns into "pd", the
 * attached time in milliseconds.
 */
package com.valrelin.function.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base view that reports its window attach, detach and visibility events to Raven.
 */
public abstract class MFEBaseView extends View {
    private Map<String, Object> attrs = new HashMap<>();
    /**
     * Zero until the first attach, so a detach without an attach measures from the epoch and
     * reports pd 0.
     */
    private long attachTime = 0L;

    public MFEBaseView(Context context) {
        super(context);
    }

    public MFEBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract String getRavenId();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenAttachedToWindow", getAttrs());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!TextUtils.isEmpty(getRavenId())) RavenSdk.getInstance().trackEvent(getRavenId(), "RavenVisibilityChanged:" + visibility, getAttrs());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        long stTs = System.currentTimeMillis();
        // Same two-hour cap of 7,200,000 ms as the activity: attached at 10,000 and detached at
        // 12,500 gives pd 2500, while negative or longer gaps give 0.
        if (stTs - attachTime > 60 * 60 * 2 * 1000 || stTs - attachTime < 0) {
            stTs = 0;
        } else {
            stTs -= attachTime;
        }
        if (!TextUtils.isEmpty(getRavenId())) {
            Map<String, Object> map = getAttrs();
            map.put("pd", stTs);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenDetachedFromWindow", map);
        }
    }

    /**
     * Resets the single shared map to just pn, the runtime class name, so no event inherits the
     * previous event's pd.
     */
    private Map<String, Object> getAttrs() {
        this.attrs.clear();
        this.attrs.put("pn", this.getClass().getName());
        return this.attrs;
    }
}
