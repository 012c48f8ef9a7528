// Stand-in for the config SDK's toggle: c() tells whether it is on for this user, d() its
// parameters; isEnabled() is the plain-named c().
package com.didichuxing.apollo.sdk;

public interface l {
    boolean c();

    j d();

    default boolean isEnabled() {
        return c();
    }
}
