// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a request (okhttp3.Request) and its builder.
package didihttp;

import java.net.URL;

import okhttp3.Request;

public final class aa {
    final Request request;

    private aa(Request request) {
        this.request = request;
    }

    public URL e() {
        return request.url().url();
    }

    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(u headers) {
            builder.headers(headers.headers);
            return this;
        }

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** A POST request with this body. */
        public a_2 a(ab body) {
            builder.post(body);
            return this;
        }

        /** A GET request. */
        public a_2 a() {
            builder.get();
            return this;
        }

        public aa b() {
            return new aa(builder.build());
        }
    }
}
