// Stand-in for the mini-program container SDK: plain-named twin of bridge.a.c_2.
package com.didi.dimina.container.bridge.api;

public interface JsCallback extends BridgeCallback {
}
