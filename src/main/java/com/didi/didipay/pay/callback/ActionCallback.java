/*
 * Callback contract that adds a refresh request to the inherited cancel.
 */
package com.didi.didipay.pay.callback;

public interface ActionCallback extends BaseCallback {
    void onRefresh();
}
