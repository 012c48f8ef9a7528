// Stand-in for the HTTP library's entity (obfuscated name kept): a request or response body with
// its media type. a(type, text) makes one; b() opens its content, e() is its length (-1 unknown).
package com.didichuxing.foundation.net.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class e {
    private final String mediaType;
    private final byte[] content;

    public e(String mediaType, byte[] content) {
        this.mediaType = mediaType;
        this.content = content;
    }

    public static e a(String mediaType, String content) {
        return new e(mediaType, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }

    public InputStream b() {
        return new ByteArrayInputStream(content);
    }

    public String c() {
        return mediaType;
    }

    public long e() {
        return content.length;
    }

    public byte[] bytes() {
        return content;
    }
}
