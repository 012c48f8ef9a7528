/* Stand-in for the closed IM SDK (not available): opens a URL in the browser. */
package com.didi.beatles.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLauncher {
    private UrlLauncher() {
    }

    public static void open(Context context, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
