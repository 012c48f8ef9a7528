/*
 * Switches status bar icons dark or light by one of two routes chosen by API level. From API 23 it
 * resets the window's system UI flags for a transparent, edge-to-edge status bar and then toggles
 * the light-status-bar flag. Below 23 it flips a vendor bit in the window's layout params by
 * reflection, and any failure is only printed.
 */
package com.didi.commoninterfacelib.statusbar.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statusbar.StatusBarStyler;

import java.lang.reflect.Field;

public class DefaultStatusBarStyler implements StatusBarStyler {
    @Override
    public void setDarkStatusIcon(Activity activity, boolean darkIcon) {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // Starting from 0 replaces every system UI flag set earlier, so only these two layout
            // flags remain before the dark flag is added.
            int ui = 0;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(ui);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Must run after setSystemUiVisibility above, since that call overwrites all flags and
            // would erase the light-status-bar bit if it came first.
            setSystemUiDarkFlag(activity, darkIcon);
        } else {
            // Older Meizu (Flyme) builds expose the dark icon flag through hidden layout params fields
            WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
            try {
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null receiver; where these
                // fields are absent getDeclaredField throws and the catch leaves the window
                // unchanged.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(windowLayoutParams);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(windowLayoutParams, value);
                // Changing meizuFlags only alters the local params object; setAttributes pushes it
                // back so the window applies it.
                activity.getWindow().setAttributes(windowLayoutParams);
                darkFlag.setAccessible(false);
                meizuFlags.setAccessible(false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Read-modify-write keeps other flags: after the path above ui holds
     * LAYOUT_STABLE|LAYOUT_FULLSCREEN, darkIcon true adds LIGHT_STATUS_BAR, and false clears only
     * that bit.
     */
    @TargetApi(23)
    public void setSystemUiDarkFlag(Activity activity, boolean darkIcon) {
        View decor = activity.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (darkIcon) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(ui);
    }
}
