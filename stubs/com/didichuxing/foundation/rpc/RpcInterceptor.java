// Stand-in for the RPC library's interceptor: each one sees the request and hands it on through the chain.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcInterceptor<Q extends RpcRequest, S extends RpcResponse> {

    S intercept(RpcChain<Q, S> chain) throws IOException;

    interface RpcChain<Q extends RpcRequest, S extends RpcResponse> {
        Q getRequest();

        S proceed(Q request) throws IOException;
    }
}
