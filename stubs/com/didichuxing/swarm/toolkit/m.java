// Stand-in for the plugin framework's toolkit: route/plugin list service (obfuscated): a() the installed plugins, each with its symbolic name b and version a.
package com.didichuxing.swarm.toolkit;

import java.util.List;

public interface m {
    List<a_2> a();

    class a_2 {
        public String b;
        public Object a;
    }
}
