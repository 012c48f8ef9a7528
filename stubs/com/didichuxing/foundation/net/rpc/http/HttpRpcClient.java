// Stand-in for the HTTP RPC library's client: runs a request through its interceptors, then over
// java.net.HttpURLConnection. The system property "foundation.rpc.redirect" (for example
// "http://127.0.0.1:8080") is the setting that points every call at another origin; a relative
// URL is resolved against it. Every client is made as an e (the obfuscated name of the same type).
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRpcClient {
    public static final String REDIRECT_PROPERTY = "foundation.rpc.redirect";

    final long connectTimeout;
    final long readTimeout;
    final long writeTimeout;
    final List<RpcInterceptor> interceptors;

    HttpRpcClient(Builder b) {
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        writeTimeout = b.writeTimeout;
        interceptors = Collections.unmodifiableList(new ArrayList<>(b.interceptors));
    }

    public Builder newBuilder() {
        return new e.a_2(this);
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public d newRpc(HttpRpcRequest request) {
        return new d(this, request);
    }

    /** Runs the extra interceptors, then this client's, then the network call. */
    @SuppressWarnings("unchecked")
    public h execute(HttpRpcRequest request, List<RpcInterceptor> extra) throws IOException {
        List<RpcInterceptor> all = new ArrayList<>(extra);
        all.addAll(interceptors);
        HttpRpcResponse response = new Chain(all, 0, request).proceed(request);
        if (response instanceof h) {
            return (h) response;
        }
        return new h(response.request, response.status, response.reason, response.headers, response.entity);
    }

    private class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final List<RpcInterceptor> list;
        private final int index;
        private final HttpRpcRequest request;

        Chain(List<RpcInterceptor> list, int index, HttpRpcRequest request) {
            this.list = list;
            this.index = index;
            this.request = request;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return request;
        }

        @Override
        @SuppressWarnings("unchecked")
        public HttpRpcResponse proceed(HttpRpcRequest next) throws IOException {
            if (index < list.size()) {
                return (HttpRpcResponse) list.get(index).intercept(new Chain(list, index + 1, next));
            }
            return send(next);
        }
    }

    static String resolve(String url) {
        String redirect = System.getProperty(REDIRECT_PROPERTY);
        if (redirect == null || redirect.isEmpty()) {
            return url;
        }
        if (redirect.endsWith("/")) {
            redirect = redirect.substring(0, redirect.length() - 1);
        }
        URI uri = URI.create(url);
        if (uri.getScheme() == null) {
            return redirect + (url.startsWith("/") ? "" : "/") + url;
        }
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        return redirect + rest;
    }

    h send(HttpRpcRequest request) throws IOException {
        if (request.url == null) {
            throw new IOException("no url");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(request.url)).openConnection();
        try {
            conn.setConnectTimeout((int) connectTimeout);
            conn.setReadTimeout((int) Math.max(readTimeout, writeTimeout));
            conn.setRequestMethod(request.method);
            conn.setInstanceFollowRedirects(true);
            for (HttpHeader header : request.headers) {
                if (header.getName() != null && header.getValue() != null) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            com.didichuxing.foundation.net.http.e body = request.entity;
            if (body == null && "POST".equals(request.method)) {
                body = new com.didichuxing.foundation.net.http.e(null, new byte[0]);
            }
            if (body != null) {
                if (body.c() != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", body.c());
                }
                conn.setDoOutput(true);
                byte[] bytes = body.bytes();
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            List<HttpHeader> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(new HttpHeader(entry.getKey(), value));
                    }
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        buffer.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new h(request, status, conn.getResponseMessage(), headers,
                    new com.didichuxing.foundation.net.http.e(conn.getContentType(), buffer.toByteArray()));
        } finally {
            conn.disconnect();
        }
    }

    public static class Builder {
        long connectTimeout = 10000L;
        long readTimeout = 10000L;
        long writeTimeout = 10000L;
        final List<RpcInterceptor> interceptors = new ArrayList<>();

        public Builder() {
        }

        Builder(HttpRpcClient c) {
            connectTimeout = c.connectTimeout;
            readTimeout = c.readTimeout;
            writeTimeout = c.writeTimeout;
            interceptors.addAll(c.interceptors);
        }

        public Builder setConnectTimeout(long ms) {
            connectTimeout = ms;
            return this;
        }

        public Builder setReadTimeout(long ms) {
            readTimeout = ms;
            return this;
        }

        public Builder setWriteTimeout(long ms) {
            writeTimeout = ms;
            return this;
        }

        public Builder addInterceptor(RpcInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public HttpRpcClient build() {
            return new e(this);
        }
    }
}
