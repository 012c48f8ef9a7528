// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a call's callback.
package didihttp;

import java.io.IOException;

public interface f {
    void a(e call, IOException e);

    void a(e call, ac response);
}
