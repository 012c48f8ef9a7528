// Stand-in for the HTTP RPC library's client factory (registered under RpcClientFactory): a new
// client for http/https with the RpcInterceptors that ServiceRegistry lists.
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class HttpRpcClientFactory implements RpcClientFactory {

    @Override
    public String[] getSchemes() {
        return new String[]{"http", "https"};
    }

    @Override
    public HttpRpcClient newRpcClient(Context context) {
        HttpRpcClient.Builder builder = new e.a_2();
        for (RpcInterceptor interceptor : RpcServiceFactory.loadServices(RpcInterceptor.class)) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
