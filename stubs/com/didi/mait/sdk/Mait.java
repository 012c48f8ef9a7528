// Stand-in for the Mait bundle store SDK (com.didi.mait.sdk), which can't be had.
// There is no bundle server: an app id set up with init serves its bundles from the app's assets,
// "mait://<bundle>/<file>" being read from "<assetsDir>/<file>".
package com.didi.mait.sdk;

import android.content.Context;
import android.net.Uri;

import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.callback.LoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Mait {

    private static final Map<String, String[]> APPS = new HashMap<>();
    private static Context appContext;

    private Mait() {
    }

    /** Sets up an app id with its bundle version and the assets folder holding its bundles. */
    public static synchronized void init(Context context, String appId, String version, String assetsDir) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        APPS.put(appId, new String[]{version, assetsDir});
    }

    public static void load(String appId, String uri, LoadCallback callback) {
        callback.onLoadPrepared(false);
        String[] app;
        synchronized (Mait.class) {
            app = APPS.get(appId);
        }
        if (app == null) {
            callback.onLoadFailed(new IllegalStateException("mait app " + appId + " not initialised"));
            return;
        }
        BundleResult result = new BundleResult();
        result.appId = appId;
        result.version = app[0];
        result.path = app[1] + "/" + Uri.parse(uri).getLastPathSegment();
        try (InputStream in = appContext.getAssets().open(result.path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            result.jsContent = out.toString("UTF-8");
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onLoadSuccess(result);
    }
}
