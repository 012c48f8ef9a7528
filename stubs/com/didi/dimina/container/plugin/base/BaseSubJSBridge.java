// Stand-in for the mini-program container SDK: plain-named twin of a.a.a_2 (JS plugin base).
package com.didi.dimina.container.plugin.base;

import com.didi.dimina.container.DMMina;

public class BaseSubJSBridge extends com.didi.dimina.container.a.a.a_2 {
    public BaseSubJSBridge(DMMina mina) {
        super(mina);
    }
}
