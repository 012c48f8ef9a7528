/*
 * Toggles MIUI's dark status bar mode by reflection: it reads the flag constant from a vendor
 * LayoutParams class and passes it to the window's setExtraFlags method. On other systems the
 * class or method lookup throws, and the exception is only printed.
 */
package com.didi.commoninterfacelib.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.didi.commoninterfacelib.statusbar.StatusBarStyler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBarStyler implements StatusBarStyler {
    @Override
    public void setDarkStatusIcon(Activity activity, boolean darkIcon) {
        @SuppressWarnings("unchecked")
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // MIUI hidden API: Window.setExtraFlags(value, mask)
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit changes: it is set when
            // darkIcon is true and cleared with value 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), darkIcon ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
