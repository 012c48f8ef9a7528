// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a call.
package didihttp;

public interface e {
    aa a();

    void a(f callback);

    void c();

    boolean d();
}
