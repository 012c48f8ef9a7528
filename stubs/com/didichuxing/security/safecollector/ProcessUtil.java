// Stand-in for the security SDK's process/app helper: current process name, app name and version,
// debuggable flag; collect() logs the running process.
package com.didichuxing.security.safecollector;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    /** The name of the process this code runs in. */
    public static String getProcessName() {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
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
        Log.i("ProcessUtil", "process " + getProcessName() + " pid " + android.os.Process.myPid());
    }
}
