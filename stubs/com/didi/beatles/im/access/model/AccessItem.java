/* Stand-in for the closed IM SDK (not available): one item of the function grid. */
package com.didi.beatles.im.access.model;

public class AccessItem {
    public final String name;

    public AccessItem(String name) {
        this.name = name;
    }
}
