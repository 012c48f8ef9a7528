// Stand-in for the plugin framework's toolkit: module type.
package com.didichuxing.swarm.toolkit;

public interface Module {
}
