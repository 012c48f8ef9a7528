package com.didi.didipay.pay;

/**
 * Host service that hands the pay SDK its business data.
 */
public interface IDidiPayInitService {
    IBizParam getBizParam();
}
