// Stand-in for the mini-program container SDK: plain-named twin of webengine.a_2.
package com.didi.dimina.container.webengine;

public interface WebViewEngine extends a_2 {
}
