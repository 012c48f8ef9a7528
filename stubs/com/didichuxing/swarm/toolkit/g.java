// Stand-in for the plugin framework's toolkit: logger service (obfuscated): a log event, an error event.
package com.didichuxing.swarm.toolkit;

public interface g {
    void a(k event);

    void a(l error);
}
