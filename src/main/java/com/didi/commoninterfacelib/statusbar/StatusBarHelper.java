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
    }
}
