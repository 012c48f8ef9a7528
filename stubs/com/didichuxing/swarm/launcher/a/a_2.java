// Stand-in for the plugin framework's hot-patch runtime info (obfuscated): a() the patch version.
package com.didichuxing.swarm.launcher.a;

public interface a_2 {
    long a();
}
