// Stand-in for the HTTP RPC library's response under its obfuscated name: f() status, d() entity.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpHeader;

import java.util.List;

public class h extends HttpRpcResponse {

    h(HttpRpcRequest request, int status, String reason, List<HttpHeader> headers,
      com.didichuxing.foundation.net.http.e entity) {
        super(request, status, reason, headers, entity);
    }

    public int f() {
        return getStatus();
    }

    public com.didichuxing.foundation.net.http.e d() {
        return getEntity();
    }
}
