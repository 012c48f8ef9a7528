/*
 * Returns null, not an empty list, as the route list.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.m;

import java.util.List;

public class EmptyRouteProvider implements m {
    @Override
    public List<m.a_2> a() {
        return null;
    }
}
