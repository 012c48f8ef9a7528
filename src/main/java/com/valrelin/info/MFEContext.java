/*
 * Builds three fresh maps for reports: app and device facts, the signed-in user's id and phone,
 * and the last GPS position. Each fills in what it can read and leaves fields empty or out when a
 * source is missing.
 */
package com.valrelin.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.didi.unifylogin.api.o;
import com.valrelin.function.ApplicationHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the app, the signed-in user and the device that pages and trackers attach to their
 * reports. Each call returns a new map that the caller may change.
 */
public class MFEContext {

    public static Map<String, Object> appInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("os_type", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        Context context = ApplicationHolder.getApplication();
        // Without an application object, only os_type, os_version and model are returned.
        if (context != null) {
            info.put("app_name", context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // If the package lookup fails, app_version is left out while app_name stays.
                info.put("app_version", pi.versionName);
            } catch (Exception ignored) {
                // no version to report
            }
        }
        return info;
    }

    public static Map<String, Object> userInfo() {
        Map<String, Object> info = new HashMap<>();
        String uid = o.b().d();
        String phone = o.b().b();
        // A null or empty value becomes an empty string, so both keys are always present.
        info.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
        info.put("phone", TextUtils.isEmpty(phone) ? "" : phone);
        return info;
    }

    public static Map<String, Object> location() {
        Map<String, Object> info = new HashMap<>();
        Context context = ApplicationHolder.getApplication();
        // Empty strings are set first, so lat and lng exist even without a context, a fix or
        // permission.
        info.put("lat", "");
        info.put("lng", "");
        if (context != null) {
            try {
                android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider's last known fix is read and no new position is requested,
                // so the fix may be old or null.
                android.location.Location last = lm == null ? null : lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                if (last != null) {
                    // Coordinates are stored as text: 39.9 becomes "39.9".
                    info.put("lat", String.valueOf(last.getLatitude()));
                    info.put("lng", String.valueOf(last.getLongitude()));
                }
            } catch (SecurityException ignored) {
                // no location permission: empty position
            }
        }
        return info;
    }
}
