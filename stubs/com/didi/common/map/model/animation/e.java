// Stand-in for the map SDK (a renderer that can't be had): rotation animation (from, to, pivots).
package com.didi.common.map.model.animation;

import com.didi.common.map.model.w;

public class e extends Animation {
    private final float to;

    public e(float from, float to, float pivotX, float pivotY, float pivotZ) {
        this.to = to;
    }

    @Override
    public void applyEnd(w marker) {
        marker.a(to);
    }
}
