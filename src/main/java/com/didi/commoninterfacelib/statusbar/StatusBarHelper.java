package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

/**
 * Light status bar, optionally with a bar colour.
 */
public class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        StatusBarUtil.setLightStatusBar(activity, light);
    }

    public static void setLightStatusBar(Activity activity, boolean light, int statusBarColor) {
        StatusBarUtil.setLightStatusBar(activity, light);
        if (activity != null) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
 * Named twin of {@link c_2}: light status bar (dark icons) through the device's styler, and with a
 * colour also paints the bar.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcon) {
        c_2.styler().setDarkStatusIcon(activity, darkIcon);
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcon, int statusBarColor) {
        c_2.a(activity, darkIcon, statusBarColor);
    }
}
