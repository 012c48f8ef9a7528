// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a response.
package didihttp;

public final class ac {
    private final aa request;
    private final int code;
    private final u headers;
    private final ad body;

    ac(aa request, int code, u headers, ad body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public aa a() {
        return request;
    }

    public String b(String name) {
        return headers.a(name);
    }

    public int c() {
        return code;
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public u g() {
        return headers;
    }

    public ad h() {
        return body;
    }
}
