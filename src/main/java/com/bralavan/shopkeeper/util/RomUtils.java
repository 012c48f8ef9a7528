package com.bralavan.shopkeeper.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the vendor ROMs whose status bars need their own dark-icon calls.
 */
public final class RomUtils {
    private RomUtils() {
    }

    /** MIUI builds carry the "ro.miui.ui.version.name" system property. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** Flyme (Meizu) builds name themselves in the display id. */
    public static boolean isMeizu() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
