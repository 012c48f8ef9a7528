// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. These are request or response headers (okhttp3.Headers).
package didihttp;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public final class u {
    final Headers headers;

    u(Headers headers) {
        this.headers = headers;
    }

    public static u a(Map<String, String> headers) {
        return new u(Headers.of(headers));
    }

    /** All headers with all their values. */
    public Map<String, List<String>> c() {
        return headers.toMultimap();
    }
}
