// Stand-in for the mini-program container SDK: obfuscated twin of Dimina.
package com.didi.dimina.container;

import com.didi.dimina.container.secondparty.SecondPartyPlugin;

public class a_2 extends Dimina {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public SecondPartyPlugin.Adapter c() {
        return getConfig();
    }
}
