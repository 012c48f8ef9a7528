// Stand-in for the hybrid SDK's offline-resource loader: keeps the application context; pages load
// from the network.
package com.didi.onehybrid.resource;

import android.content.Context;

public final class WebResourceLoader {

    private static Context appContext;

    private WebResourceLoader() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
