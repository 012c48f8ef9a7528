// Stand-in for the security SDK's plain-named device-info collector: model, app version, OS version.
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.os.Build;

public final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        return ProcessUtil.getAppVersionName(context);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
