// Stand-in for the map SDK (a renderer that can't be had): a marker. It plays animations on the main thread and applies their end state when they finish.
package com.didi.common.map.model;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.animation.Animation;

public class w {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String id;
    private z options;
    private LatLng position;
    private float rotation;
    private Map.q clickListener;
    private Animation.AnimationListener animationListener;
    private Map.InfoWindowAdapter infoWindowAdapter;
    private boolean infoWindowShown;

    public w(String id, z options) {
        this.id = id;
        a(options);
    }

    public String d() {
        return id;
    }

    public z g() {
        return options;
    }

    public void a(z options) {
        this.options = options;
        this.position = options.i();
        this.rotation = options.getRotation();
    }

    public void a(Map.q listener) {
        this.clickListener = listener;
    }

    /** The renderer: the marker was tapped. */
    public boolean performClick() {
        return clickListener != null && clickListener.onMarkerClick(this);
    }

    public void a(Map.InfoWindowAdapter adapter, Map map) {
        this.infoWindowAdapter = adapter;
    }

    /** Shows the info window. */
    public void e() {
        infoWindowShown = infoWindowAdapter != null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public View[] getInfoWindowViews() {
        return infoWindowAdapter == null ? null : infoWindowAdapter.a(this, null);
    }

    public float b() {
        return rotation;
    }

    public void a(float rotation) {
        this.rotation = rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    public void a(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Starts the animation; at its end its final state is applied and the listener told. */
    public void a(Animation animation) {
        Animation.AnimationListener listener = animationListener;
        if (listener != null) {
            listener.a();
        }
        MAIN.postDelayed(() -> {
            animation.applyEnd(this);
            if (listener != null) {
                listener.b();
            }
        }, animation.getDuration());
    }
}
