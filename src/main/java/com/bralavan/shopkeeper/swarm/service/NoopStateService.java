/*
 * Declares no members of its own; Activator registers it as the i service.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.i;

public class NoopStateService implements i {
}
