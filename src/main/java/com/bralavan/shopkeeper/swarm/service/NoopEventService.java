/*
 * Declares no members of its own; Activator registers it as the o service.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.o;

public class NoopEventService implements o {
}
