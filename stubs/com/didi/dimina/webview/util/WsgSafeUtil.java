// Stand-in for the web container SDK: safe package-name lookup.
package com.didi.dimina.webview.util;

import android.content.Context;

public class WsgSafeUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
