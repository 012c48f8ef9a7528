// Stand-in for the location SDK's manager singleton (obfuscated).
package com.didichuxing.bigdata.dp.locsdk;

public final class e {
    private static final e INSTANCE = new e();

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }
}
