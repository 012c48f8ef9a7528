// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a request body: an okhttp3.RequestBody under the fork's member names.
package didihttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class ab extends RequestBody {
    public abstract x a();

    public long b() throws IOException {
        return -1;
    }

    public abstract void a(BufferedSink sink) throws IOException;

    @Override
    public final MediaType contentType() {
        x type = a();
        return type == null ? null : type.type;
    }

    @Override
    public final long contentLength() throws IOException {
        return b();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        a(sink);
    }
}
