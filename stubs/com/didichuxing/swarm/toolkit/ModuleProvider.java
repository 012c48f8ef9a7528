// Stand-in for the plugin framework's toolkit: module provider, one of the toolkit services.
package com.didichuxing.swarm.toolkit;

public interface ModuleProvider extends ToolkitService {
}
