/*
 * ModuleProvider implementation with no members, registered through the ServiceProvider
 * annotation.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.toolkit.ModuleProvider;

@ServiceProvider
public class AppService implements ModuleProvider {
}
