/*
 * Declares no members of its own; Activator registers it as the d service.
 */
package com.bralavan.shopkeeper.swarm.service;

import com.didichuxing.swarm.toolkit.d;

public class NoopConfigService implements d {
}
