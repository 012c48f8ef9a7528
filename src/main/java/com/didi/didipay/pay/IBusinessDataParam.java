package com.didi.didipay.pay;

/**
 * Host business data of the older page SDK entry (loaded through the service provider when not
 * set).
 */
public interface IBusinessDataParam {
}
