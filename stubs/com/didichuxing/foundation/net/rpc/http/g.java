// Stand-in for the HTTP RPC library's request under its obfuscated name; g.a_2 is its builder:
// b(name, value) header, c(url) GET, a(url, entity) POST, b(url) URL, a(tag) tag, a() build.
package com.didichuxing.foundation.net.rpc.http;

public class g extends HttpRpcRequest {

    g(HttpRpcRequest.Builder b) {
        super(b);
    }

    public static class a_2 extends HttpRpcRequest.Builder {
        public a_2() {
        }

        a_2(HttpRpcRequest r) {
            super(r);
        }

        public a_2 b(String name, String value) {
            addHeader(name, value);
            return this;
        }

        public a_2 c(String url) {
            get(url);
            return this;
        }

        public a_2 a(String url, com.didichuxing.foundation.net.http.e entity) {
            post(url, entity);
            return this;
        }

        public a_2 b(String url) {
            setUrl(url);
            return this;
        }

        public a_2 a(Object tag) {
            setTag(tag);
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
