/*
 * Finds the current Application and process name through reflection on android.app.ActivityThread.
 * When reflection fails or returns nothing, it falls back to the platform API or ActivityManager.
 * isMainProcess builds on getProcessName by comparing the name with the package name.
 */
package com.bralavan.shopkeeper.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProcessUtils {

    @SuppressLint("PrivateApi")
    public static Application currentApplication(){
        try {
            Class activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            // mInitialApplication is a hidden field, read from the object returned by the static
            // currentActivityThread().
            Field activityThreadField = activityThreadClass.getDeclaredField("mInitialApplication");
            Object activityThreadObj = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            activityThreadField.setAccessible(true);

            Application application = (Application) activityThreadField.get(activityThreadObj);
            if (application != null) return application;

            // If the field was null, it asks the same thread object again through
            // getApplication().
            activityThreadObj = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            application = (Application) activityThreadClass.getMethod("getApplication")
                    .invoke(activityThreadObj);
            if (application != null) return application;

        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This is reached when both lookups give null or reflection fails; callers then get null.
        Logger.error("getApplication is null ! ");
        return null;
    }
    public static String getProcessName(Context context) {
        String processName = null;
        // From API 28 Application.getProcessName() is used. Older releases call
        // ActivityThread.currentProcessName, or currentPackageName below API 18, and any failure
        // leaves the name null.
        if (Build.VERSION.SDK_INT >= 28){
            processName = Application.getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method methodName = activityThread.getDeclaredMethod(Build.VERSION.SDK_INT >= 18 ? "currentProcessName" : "currentPackageName");
                processName = (String) methodName.invoke(null);
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(processName))
            return processName;


        // Fallback: scan running processes for this pid. It returns null if none matches or
        // getRunningAppProcesses fails.
        int pid = android.os.Process.myPid();
        try {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        }catch (Exception ignore){}

        return null;
    }

    public static boolean isMainProcess(Context context) {
        String mainProcessName = context.getPackageName();
        String currentProcessName = getProcessName(context);
        // An unknown name counts as the main process, so a null result from getProcessName makes
        // this true.
        return TextUtils.equals(mainProcessName, currentProcessName) || TextUtils.isEmpty(currentProcessName);
    }
}
