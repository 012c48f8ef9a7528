// Stand-in for the plugin framework's toolkit: config-SDK event service (obfuscated): a(detail) gets each log or error event.
package com.didichuxing.swarm.toolkit;

public interface q {
    void a(Object detail);
}
