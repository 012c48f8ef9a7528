// Stand-in for the plugin framework's toolkit: log service.
package com.didichuxing.swarm.toolkit;

public interface LogService {
}
