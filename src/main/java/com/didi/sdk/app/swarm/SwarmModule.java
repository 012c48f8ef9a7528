/*
 * Package-private Module implementation that declares no members of its own.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.Module;

class SwarmModule implements Module {
}
