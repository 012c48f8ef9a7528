package com.didi.didipay.pay.service;

/**
 * The pay SDK's registered implementation (created by the service registry).
 */
public class PayServiceImpl implements PayService {
}
