// Stand-in for the HTTP RPC client under its obfuscated name; e.a_2 is its builder:
// a(long) connect, b(long) read, c(long) write timeout, a(interceptor), a() build.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;

public class e extends HttpRpcClient {

    e(HttpRpcClient.Builder b) {
        super(b);
    }

    @Override
    public a_2 newBuilder() {
        return new a_2(this);
    }

    public static class a_2 extends HttpRpcClient.Builder {
        public a_2() {
        }

        a_2(HttpRpcClient c) {
            super(c);
        }

        public a_2 a(long ms) {
            setConnectTimeout(ms);
            return this;
        }

        public a_2 b(long ms) {
            setReadTimeout(ms);
            return this;
        }

        public a_2 c(long ms) {
            setWriteTimeout(ms);
            return this;
        }

        public a_2 a(RpcInterceptor interceptor) {
            addInterceptor(interceptor);
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
