// Stand-in for the mini-program container SDK (an outside host): the JS callback handed to a bridge method.
package com.didi.dimina.container.bridge.a;

public interface c_2 {
    void onCallBack(Object... args);
}
