// Stand-in for the common permission library's initialiser (obfuscated): a() sets it up once.
package com.didi.commoninterfacelib.permission;

public final class a_2 {
    private static volatile boolean initialized;

    private a_2() {
    }

    public static void a() {
        initialized = true;
    }
}
