package com.didi.pay.net;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

/**
 * Cashier interceptor, registered under {@link RpcInterceptor} in ServiceRegistry. It hands the
 * request on unchanged.
 */
public class CashierInterception implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return (RpcResponse) chain.proceed(chain.getRequest());
    }
}
