// Stand-in for the X5 web-core SDK. The X5 core can't be had (it is downloaded native code), so
// initialisation records the settings and reports, on the main thread, that the core is set up and
// that the X5 view is not used (false: pages run in the system WebView).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class QbSdk {
    private static final Map<String, Object> SETTINGS = new HashMap<>();
    private static volatile boolean downloadWithoutWifi;

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Used);

        void onCoreInitFinished();
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            SETTINGS.putAll(settings);
        }
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
