package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

import com.didi.commoninterfacelib.statusbar.impl.DefaultStatusBarStyler;

/**
 * Light status bar (dark icons) through the default styler.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity != null) {
            new DefaultStatusBarStyler().setDarkStatusIcon(activity, light);
        }
/**
 * Named twin of {@link StatusBarHelper#setLightStatusBar(Activity, boolean)}.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcon) {
        StatusBarHelper.setLightStatusBar(activity, darkIcon);
    }
}
