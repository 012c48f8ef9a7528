// Stand-in for the config SDK's plain-named facade (twin of a_2): getToggle(name, default) is the
// named toggle, or one whose state is the default when the toggle is unknown.
package com.didichuxing.apollo.sdk;

public final class Apollo {
    private Apollo() {
    }

    public static l getToggle(String name, boolean defaultValue) {
        l toggle = a_2.known(name);
        return toggle != null ? toggle : new a_2.Toggle(defaultValue, null);
    }
}
