// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a response body, read from okhttp's (see ac).
package didihttp;

import java.io.Closeable;
import java.io.InputStream;

import okio.BufferedSource;

public abstract class ad implements Closeable {
    public abstract x a();

    public abstract long b();

    public abstract BufferedSource c();

    public final InputStream d() {
        return c().inputStream();
    }

    @Override
    public void close() {
        try {
            c().close();
        } catch (Exception ignored) {
        }
    }
}
