/*
 * Returns an empty string from a() and ignores every registration passed to a(f.a_2).
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.f;

public class NoopFeatureRegistry implements f {
    @Override
    public String a() {
        return "";
    }

    @Override
    public void a(f.a_2 registration) {
    }
}
