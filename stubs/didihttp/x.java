// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. This is a media type.
package didihttp;

public final class x {
    private final String value;

    private x(String value) {
        this.value = value;
    }

    public static x a(String value) {
        return value == null ? null : new x(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
