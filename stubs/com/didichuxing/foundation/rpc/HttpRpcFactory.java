// Stand-in for the RPC library's HTTP factory name: the same factory as RpcServiceFactory.
package com.didichuxing.foundation.rpc;

import android.content.Context;

public class HttpRpcFactory extends RpcServiceFactory {

    public HttpRpcFactory(Context context) {
        super(context);
    }
}
