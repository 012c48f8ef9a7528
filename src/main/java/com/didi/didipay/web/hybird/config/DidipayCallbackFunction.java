package com.didi.didipay.web.hybird.config;

/**
 * A page callback: result code and the values handed to the page's function.
 */
public interface DidipayCallbackFunction {
    void onCallBack(Integer code, Object... content);
}
