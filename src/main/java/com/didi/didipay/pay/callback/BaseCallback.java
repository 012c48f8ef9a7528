/*
 * Cancel-only callback contract that the other callback interfaces here extend.
 */
package com.didi.didipay.pay.callback;

public interface BaseCallback {
    void onCancel();
}
