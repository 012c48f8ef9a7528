// Stand-in for the wireless-security SDK's request-signing interceptor. That SDK and its
// server can't be had, so the request goes on unchanged through the chain.
package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

public class SignInterceptor implements RpcInterceptor {
    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return (RpcResponse) chain.proceed(chain.getRequest());
    }
}
