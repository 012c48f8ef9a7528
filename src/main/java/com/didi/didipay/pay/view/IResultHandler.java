package com.didi.didipay.pay.view;

/**
 * Closes a shown pay result.
 */
public interface IResultHandler {
    void close();
}
