/*
 * Declares no members of its own; Activator registers it as the b_2 service.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.b_2;

public class NoopDataService implements b_2 {
}
