/*
 * Lets a host activity supply the namespace, devtools settings and engine config.
 */
package com.valrelin.hummer.host;

public interface HummerConfigProvider {
    String getNamespace();

    com.didi.hummer.devtools.a_2 getDevToolsConfig();

    com.didi.hummer.b_2 getHummderConfig();
}
