// Stand-in for the plugin framework's toolkit: log event payload (obfuscated).
package com.didichuxing.swarm.toolkit;

public class k {
}
