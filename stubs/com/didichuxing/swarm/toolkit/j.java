// Stand-in for the plugin framework's toolkit: event payload (obfuscated).
package com.didichuxing.swarm.toolkit;

public class j {
}
