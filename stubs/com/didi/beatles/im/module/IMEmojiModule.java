/* Stand-in for the closed IM SDK (not available): one emoji (text, image md5 and url). */
package com.didi.beatles.im.module;

public class IMEmojiModule {
    public final String text;
    public final String md5;
    public final String url;

    public IMEmojiModule(String text, String md5, String url) {
        this.text = text;
        this.md5 = md5;
        this.url = url;
    }
}
