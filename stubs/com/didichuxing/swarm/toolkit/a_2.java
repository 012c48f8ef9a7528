// Stand-in for the plugin framework's toolkit: event listener service (obfuscated): a(event).
package com.didichuxing.swarm.toolkit;

public interface a_2 {
    void a(j event);
}
