/*
 * Forwards to StatusBarHelper, so the styler that c_2 picks by manufacturer sets the icons; this
 * class never paints the bar colour.
 */
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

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
