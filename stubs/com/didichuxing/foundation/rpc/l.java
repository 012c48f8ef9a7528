// Stand-in for the RPC library's service factory under its obfuscated name: a(type, baseUrl) makes
// a service, a(scheme) a client.
package com.didichuxing.foundation.rpc;

import android.content.Context;

public class l extends RpcServiceFactory {

    public l(Context context) {
        super(context);
    }

    public <T extends k> T a(Class<T> type, String baseUrl) {
        return newRpcService(type, baseUrl);
    }

    public Object a(String scheme) {
        return getRpcClient(scheme);
    }
}
