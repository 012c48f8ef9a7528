// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a request.
package didihttp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;

public final class aa {
    final URL url;
    final String method;
    final u headers;
    final ab body;
    final Object tag;

    private aa(a_2 builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        this.tag = builder.tag;
    }

    public URL e() {
        return url;
    }

    public Object tag() {
        return tag;
    }

    public static class a_2 {
        private URL url;
        private String method = "GET";
        private u headers = u.a(Collections.emptyMap());
        private ab body;
        private Object tag;

        public a_2 a(u headers) {
            this.headers = headers;
            return this;
        }

        public a_2 a(String url) {
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("unexpected url: " + url, e);
            }
            return this;
        }

        public a_2 a(Object tag) {
            this.tag = tag;
            return this;
        }

        /** A GET request. */
        public a_2 a() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        /** A POST request with this body. */
        public a_2 a(ab body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public aa b() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new aa(this);
        }
    }
}
