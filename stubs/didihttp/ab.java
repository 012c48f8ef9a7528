// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a request body.
package didihttp;

import java.io.IOException;

import okio.BufferedSink;

public abstract class ab {
    public abstract x a();

    public long b() throws IOException {
        return -1;
    }

    public abstract void a(BufferedSink sink) throws IOException;
}
