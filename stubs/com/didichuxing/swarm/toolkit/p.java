// Stand-in for the plugin framework's toolkit: server time service (obfuscated): a() the offset to server time in ms.
package com.didichuxing.swarm.toolkit;

public interface p {
    long a();
}
