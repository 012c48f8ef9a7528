// Stand-in for the plugin framework's toolkit: base type of the services a plugin offers.
package com.didichuxing.swarm.toolkit;

public interface ToolkitService {
}
