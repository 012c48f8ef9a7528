/*
 * Ignores both overloads of a, for k and l arguments; Activator shares one static instance of it.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.g;
import com.didichuxing.swarm.toolkit.k;
import com.didichuxing.swarm.toolkit.l;

public class NoopLogger implements g {
    @Override
    public void a(k event) {
    }

    @Override
    public void a(l error) {
    }
}
