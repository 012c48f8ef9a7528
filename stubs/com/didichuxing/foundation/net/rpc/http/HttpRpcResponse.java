// Stand-in for the HTTP RPC library's response: status, reason, headers and the body entity.
// Every response is made as an h (the obfuscated name of the same type).
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.util.List;

public class HttpRpcResponse implements RpcResponse {
    final HttpRpcRequest request;
    final int status;
    final String reason;
    final List<HttpHeader> headers;
    final com.didichuxing.foundation.net.http.e entity;

    HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<HttpHeader> headers,
                    com.didichuxing.foundation.net.http.e entity) {
        this.request = request;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.entity = entity;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public com.didichuxing.foundation.net.http.e getEntity() {
        return entity;
    }
}
