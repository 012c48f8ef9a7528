// Stand-in for the plugin framework's toolkit: error event payload (obfuscated).
package com.didichuxing.swarm.toolkit;

public class l {
}
