// Stand-in for the plugin framework's toolkit: feature registry (obfuscated): a() the feature list, a(registration) adds one.
package com.didichuxing.swarm.toolkit;

public interface f {
    String a();

    void a(a_2 registration);

    interface a_2 {
    }
}
