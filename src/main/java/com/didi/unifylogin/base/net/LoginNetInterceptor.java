package com.didi.unifylogin.base.net;

import com.didi.unifylogin.api.LoginSession;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;

/**
 * Registered for every RPC call (ServiceRegistry): while a user is logged in, an HTTP request
 * that carries no "ticket" header gets the login ticket in one.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LoginNetInterceptor implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        RpcRequest request = chain.getRequest();
        if (request instanceof HttpRpcRequest && LoginSession.getInstance().isLogin()) {
            HttpRpcRequest http = (HttpRpcRequest) request;
            if (http.getHeader("ticket") == null) {
                request = http.newBuilder().addHeader("ticket", LoginSession.getInstance().getTicket()).build();
            }
        }
        return chain.proceed(request);
    }
}
