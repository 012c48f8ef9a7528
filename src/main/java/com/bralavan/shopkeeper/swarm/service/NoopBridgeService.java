/*
 * Declares no members of its own; Activator registers it as the e service.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.e;

public class NoopBridgeService implements e {
}
