// Stand-in for the mini-program container SDK: obfuscated twin of SecondPartyPlugin.
package com.didi.dimina.container.secondparty;

public class b_2 extends SecondPartyPlugin {
    public static class a_2 extends SecondPartyPlugin.Adapter {
    }
}
