package com.didi.didipay.pay.service;

/**
 * Service key under which the pay SDK registers itself in the app's service registry.
 */
public interface PayService {
}
