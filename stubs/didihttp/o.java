// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is the client.
package didihttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class o {
    private final Dispatcher dispatcher = new Dispatcher();

    public e a(aa request) {
        return new RealCall(request);
    }

    public Dispatcher t() {
        return dispatcher;
    }

    private final class RealCall implements e {
        private final aa request;
        private volatile boolean canceled;
        private volatile HttpURLConnection connection;

        RealCall(aa request) {
            this.request = request;
        }

        @Override
        public aa a() {
            return request;
        }

        @Override
        public void a(f callback) {
            dispatcher.enqueue(this, () -> {
                ac response;
                try {
                    response = execute();
                } catch (IOException ex) {
                    callback.a(this, ex);
                    return;
                }
                try {
                    callback.a(this, response);
                } finally {
                    response.h().close();
                }
            });
        }

        private ac execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            HttpURLConnection conn = (HttpURLConnection) request.url.openConnection();
            connection = conn;
            conn.setRequestMethod(request.method);
            for (Map.Entry<String, List<String>> header : request.headers.c().entrySet()) {
                for (String value : header.getValue()) {
                    conn.addRequestProperty(header.getKey(), value);
                }
            }
            if (request.body != null) {
                conn.setDoOutput(true);
                if (request.body.a() != null) {
                    conn.setRequestProperty("Content-Type", request.body.a().toString());
                }
                try (OutputStream out = conn.getOutputStream(); BufferedSink sink = Okio.buffer(Okio.sink(out))) {
                    request.body.a(sink);
                }
            }
            int code;
            try {
                code = conn.getResponseCode();
            } catch (IOException ex) {
                throw canceled ? new IOException("Canceled", ex) : ex;
            }
            Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    values.put(header.getKey(), header.getValue());
                }
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            BufferedSource source = Okio.buffer(Okio.source(stream != null ? stream : InputStream.nullInputStream()));
            x type = x.a(conn.getContentType());
            long length = conn.getContentLengthLong();
            ad body = new ad() {
                @Override
                public x a() {
                    return type;
                }

                @Override
                public long b() {
                    return length;
                }

                @Override
                public BufferedSource c() {
                    return source;
                }
            };
            return new ac(request, code, new u(values), body);
        }

        @Override
        public void c() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public boolean d() {
            return canceled;
        }
    }
}
