// Stand-in for the HTTP RPC library's call (obfuscated name kept): a(listener) sends it on a
// worker thread and reports the response (any status) or the transport failure there; b() sends it
// on the calling thread.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rpc-worker");
        t.setDaemon(true);
        return t;
    });

    private final HttpRpcClient client;
    private final HttpRpcRequest request;
    private final List<RpcInterceptor> extra;

    d(HttpRpcClient client, HttpRpcRequest request) {
        this(client, request, Collections.<RpcInterceptor>emptyList());
    }

    public d(HttpRpcClient client, HttpRpcRequest request, List<RpcInterceptor> extra) {
        this.client = client;
        this.request = request;
        this.extra = extra;
    }

    public h b() throws IOException {
        try {
            return client.execute(request, extra);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(final a_2 listener) {
        EXECUTOR.execute(() -> {
            h response;
            try {
                response = b();
            } catch (IOException e) {
                if (listener != null) {
                    listener.onFailure(request, e);
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess(response);
            }
        });
    }

    public interface a_2<Q, S> {
        void onSuccess(S response);

        void onFailure(Q request, IOException e);
    }
}
