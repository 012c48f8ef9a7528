// Stand-in for the plugin framework's plugin base: a bundle activator that the framework starts
// and stops with its bundle context.
package com.didichuxing.swarm.runtime;

import org.osgi.framework.BundleActivator;

public abstract class SwarmPlugin implements BundleActivator {
}
