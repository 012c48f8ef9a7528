// Stand-in for the map SDK (a renderer that can't be had): animation set played together; it lasts as long as its longest part.
package com.didi.common.map.model.animation;

import com.didi.common.map.model.w;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends Animation {
    private final List<Animation> parts = new ArrayList<>();

    public c_2(boolean shareInterpolator) {
    }

    public void a(Animation animation) {
        parts.add(animation);
        a(Math.max(getDuration(), animation.getDuration()));
    }

    @Override
    public void applyEnd(w marker) {
        for (Animation part : parts) {
            part.applyEnd(marker);
        }
    }
}
