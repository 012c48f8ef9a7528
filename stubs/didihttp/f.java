// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a call's callback, fed from an okhttp3.Callback.
package didihttp;

import java.io.IOException;

public interface f {
    void a(e call, IOException e);

    void a(e call, ac response);
}
