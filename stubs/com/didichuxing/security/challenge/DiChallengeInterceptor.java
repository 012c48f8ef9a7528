// Stand-in for the security SDK's server-challenge interceptor. That SDK and its
// server can't be had, so the request goes on unchanged through the chain.
package com.didichuxing.security.challenge;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

public class DiChallengeInterceptor implements RpcInterceptor {
    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return (RpcResponse) chain.proceed(chain.getRequest());
    }
}
