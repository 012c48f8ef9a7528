// Stand-in for the mini-program container SDK: base class of a JS module (the container hands it its DMMina).
package com.didi.dimina.container.a.a;

import com.didi.dimina.container.DMMina;

public class a_2 {
    protected DMMina mDimina;

    public a_2(DMMina mina) {
        this.mDimina = mina;
    }
}
