package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

/**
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
