// Stand-in for the script-engine SDK's init config (obfuscated name kept): a namespace.
package com.didi.hummer;

public class b_2 {
    private final String namespace;

    public b_2(String namespace) {
        this.namespace = namespace;
    }

    public String a() {
        return namespace;
    }
}
