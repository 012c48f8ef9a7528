// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a response (okhttp3.Response).
package didihttp;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class ac {
    private final Response response;
    private final ad body;

    ac(Response response) {
        this.response = response;
        ResponseBody raw = response.body();
        this.body = new ad() {
            @Override
            public x a() {
                return x.a(raw.contentType());
            }

            @Override
            public long b() {
                return raw.contentLength();
            }

            @Override
            public BufferedSource c() {
                return raw.source();
            }
        };
    }

    public String b(String name) {
        return response.header(name);
    }

    public int c() {
        return response.code();
    }

    public boolean d() {
        return response.isSuccessful();
    }

    public u g() {
        return new u(response.headers());
    }

    public ad h() {
        return body;
    }
}
