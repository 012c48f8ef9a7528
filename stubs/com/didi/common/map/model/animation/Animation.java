// Stand-in for the map SDK (a renderer that can't be had): marker animation base.
package com.didi.common.map.model.animation;

import com.didi.common.map.model.w;

public abstract class Animation {
    private long duration;

    public void a(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Puts the marker in the state the animation ends in. */
    public abstract void applyEnd(w marker);

    /** Told when an animation starts (a) and ends (b). */
    public interface AnimationListener {
        void a();

        void b();
    }
}
