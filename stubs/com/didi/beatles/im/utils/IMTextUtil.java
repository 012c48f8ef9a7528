/* Stand-in for the closed IM SDK (not available): text checks. */
package com.didi.beatles.im.utils;

public final class IMTextUtil {
    private IMTextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
