/*
 * Accepts every event and discards it, since the body is empty.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.a_2;
import com.didichuxing.swarm.toolkit.j;

public class EventListenerStub implements a_2 {
    @Override
    public void a(j event) {
    }
}
