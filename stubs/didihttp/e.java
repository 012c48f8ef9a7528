// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a call (see o, which wraps an okhttp3.Call).
package didihttp;

public interface e {
    aa a();

    void a(f callback);

    void c();

    boolean d();
}
