// Stand-in for the base SDK's system helper: init(context) keeps the app; getChannelId() is the
// app's distribution channel, the manifest meta-data "channel" ("" when none).
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SystemUtil {
    private static volatile Context context;

    private SystemUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getChannelId() {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
