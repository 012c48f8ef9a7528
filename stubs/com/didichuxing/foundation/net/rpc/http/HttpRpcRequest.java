// Stand-in for the HTTP RPC library's request: method, URL, headers, optional entity and tag.
// Every request is built as a g (the obfuscated name of the same type).
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpRpcRequest implements RpcRequest {
    final String method;
    final String url;
    final List<HttpHeader> headers;
    final com.didichuxing.foundation.net.http.e entity;
    final Object tag;

    HttpRpcRequest(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        this.entity = b.entity;
        this.tag = b.tag;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** The last value of the header, or null. */
    public String getHeader(String name) {
        String value = null;
        for (HttpHeader h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                value = h.getValue();
            }
        }
        return value;
    }

    public Builder newBuilder() {
        return new g.a_2(this);
    }

    public static class Builder {
        String method = "GET";
        String url;
        final List<HttpHeader> headers = new ArrayList<>();
        com.didichuxing.foundation.net.http.e entity;
        Object tag;

        public Builder() {
        }

        Builder(HttpRpcRequest r) {
            method = r.method;
            url = r.url;
            headers.addAll(r.headers);
            entity = r.entity;
            tag = r.tag;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new HttpHeader(name, value));
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder get(String url) {
            this.method = "GET";
            this.url = url;
            this.entity = null;
            return this;
        }

        public Builder post(String url, com.didichuxing.foundation.net.http.e entity) {
            this.method = "POST";
            this.url = url;
            this.entity = entity;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRpcRequest build() {
            return new g(this);
        }
    }
}
