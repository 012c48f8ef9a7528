// Stand-in for the map SDK (a renderer that can't be had): translation animation.
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.w;

public class g extends Animation {
    private final LatLng target;

    public g(LatLng target) {
        this.target = target;
    }

    @Override
    public void applyEnd(w marker) {
        marker.a(target);
    }
}
