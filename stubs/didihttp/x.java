// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): thin obfuscated names that hand on
// to okhttp3. This is a media type (okhttp3.MediaType).
package didihttp;

import okhttp3.MediaType;

public final class x {
    final MediaType type;

    private x(MediaType type) {
        this.type = type;
    }

    /** The media type of this text, or null when there is none or it can't be read. */
    public static x a(String value) {
        return value == null ? null : a(MediaType.parse(value));
    }

    static x a(MediaType type) {
        return type == null ? null : new x(type);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
