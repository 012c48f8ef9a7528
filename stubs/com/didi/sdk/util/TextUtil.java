// Stand-in for the outside SDK's text helper (com.didi.sdk.util.TextUtil): only the members the app calls.
package com.didi.sdk.util;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
