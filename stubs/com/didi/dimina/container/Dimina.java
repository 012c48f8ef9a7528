// Stand-in for the mini-program container SDK: global access to the container configuration.
package com.didi.dimina.container;

import com.didi.dimina.container.secondparty.SecondPartyPlugin;

public class Dimina {
    public static SecondPartyPlugin.Adapter getConfig() {
        return SecondPartyPlugin.getConfig();
    }
}
