package com.bralavan.dimina.bridge.plugin.map;

import com.didi.common.map.model.animation.Animation;

/**
 * A marker animation's end (b); its start needs no action.
 */
public abstract class AnimationCallback implements Animation.AnimationListener {
    @Override
    public void a() {
    }
}
