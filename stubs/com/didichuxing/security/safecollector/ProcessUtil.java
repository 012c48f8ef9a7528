// Stand-in for the security SDK's process/app helper: app name and version, debuggable flag;
// collect() logs the running process.
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void collect() {
        Log.i("ProcessUtil", "process pid " + android.os.Process.myPid() + " uid " + android.os.Process.myUid());
    }
}
