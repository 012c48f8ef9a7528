package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statusbar.impl.DefaultStatusBarStyler;
import com.didi.commoninterfacelib.statusbar.impl.MiuiAndFlymeStatusBarStyler;
import com.didi.commoninterfacelib.statusbar.impl.MiuiStatusBarStyler;

/**
 * Status-bar facade: picks the styler for the device's ROM (MIUI, Flyme, else the platform one),
 * sets dark or light icons, then paints the bar in the given colour.
 */
public final class c_2 {
    private c_2() {
    }

    public static void a(Activity activity, boolean darkIcon, int statusBarColor) {
        styler().setDarkStatusIcon(activity, darkIcon);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    static StatusBarStyler styler() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return new MiuiStatusBarStyler();
        }
        if (maker.contains("meizu")) {
            return new MiuiAndFlymeStatusBarStyler();
        }
        return new DefaultStatusBarStyler();
    }
}
