/*
 * Switches status bar icons between dark and light, choosing a mechanism by API level and ROM.
 * setStatusBarLightMode picks a vendor code, setLightModeForVendor maps it to one of three
 * setters, and each setter reports whether it applied the change. The MIUI and Meizu setters reach
 * vendor window flags through reflection and turn any failure into false. The Marshmallow setter
 * toggles the light-status-bar visibility flag.
 */
package com.bralavan.shopkeeper.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    public static boolean darkMode;

    /**
     * 设置状态栏背景色，并把状态栏文字及图标设为暗色
     *
     * @param activity 需要设置的activity
     * @param color 状态栏背景色
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setStatusBarColor(Activity activity, int color) {
        // Icons are always requested dark here, before the colour is set; below M the icon call
        // still runs but the background colour is left unchanged.
        setStatusBarLightMode(activity, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     *
     * @param activity 需要设置的activity
     * @param darkmode 是否把状态栏文字及图标的颜色设置为暗色
     * @return 是否成功设置
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean darkmode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 23 and up always take the system flag path, even on MIUI or Meizu; only KitKat
            // to Lollipop devices try vendor reflection, and other ROMs or older releases get
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return setLightModeForVendor(activity, 3, darkmode);
            } else if (RomUtils.isMiui()) {
                return setLightModeForVendor(activity, 0, darkmode);
            } else if (RomUtils.isMeizu()) {
                return setLightModeForVendor(activity, 1, darkmode);
            }
        }
        return false;
    }

    // 0: MIUI，1: 魅族，其他: 系统接口
    public static boolean setLightModeForVendor(Activity activity, int name, boolean darkmode) {
        switch (name) {
            case 0:
                return setMiuiLightMode(activity, darkmode);
            case 1:
                return setMeizuLightMode(activity, darkmode);
            // Code 3 and any unrecognised code use the system flag.
            case 3:
            default:
                return setMarshmallowLightMode(activity, darkmode);
        }
    }

    public static boolean setMarshmallowLightMode(Activity activity, boolean darkmode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
          int vis = decorView.getSystemUiVisibility();
          if (darkmode) {
              // The light-status-bar flag is what makes icons dark, so darkmode true sets it and
              // false clears it; the method returns true even when nothing changed.
              vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          } else {
              vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          }
          if (decorView.getSystemUiVisibility() != vis) {
            decorView.setSystemUiVisibility(vis);
          }
          return true;
        }
      }
      return false;
    }

    public static boolean setMeizuLightMode(Activity activity, boolean darkmode) {
        try {
            boolean result = false;
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // If either field is absent, getDeclaredField throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if(darkmode){
                value = value | bit;
            }else{
                value = value & ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The updated params are written back through setAttributes so the window applies the
            // new flag.
            window.setAttributes(lp);
            result = true;
      return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean setMiuiLightMode(Activity activity, boolean darkmode) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the argument passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE,Integer.TYPE);
            extraFlagField.setAccessible(true);
            // Both calls pass the flag as the second argument; the first argument is the flag to
            // set it or 0 to clear it.
            if(darkmode){
                extraFlagField.invoke(window,darkModeFlag,darkModeFlag); //黑色字体
            }else{
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




}
