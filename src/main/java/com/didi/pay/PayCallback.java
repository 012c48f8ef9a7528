package com.didi.pay;

/**
 * Receives the result of a cashier page: code -1 when the page gave none.
 */
public interface PayCallback {
    void onResult(int code, String message, Object data);
}
