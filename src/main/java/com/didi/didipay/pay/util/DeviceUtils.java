/*
 * Static device helpers: display metrics and dp-to-pixel conversion, status bar height with a 25dp
 * fallback, reading an asset or stream into newline-terminated text, the current Activity's name,
 * a match against a fixed brand list, an OS brand probe by reflection, and pass-through getters
 * for a login value and a device signature. The only shared state is the lazily filled density and
 * brand list in static fields. Once filled, these fields are returned as they are on every later
 * call.
 */
package com.didi.didipay.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static int screenWidth = 0;
    /**
     * Cached display density; 0 means not yet read. It is filled on the first getDensity call and
     * then reused for the life of the process.
     */
    private static float density = 0;
    /**
     * Built on first use by getBrandList; null until then.
     */
    private static List<String> brandList;

    /**
     * Returns the live display width in pixels while the cached field is 0 or less.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static float getDensity(Context context) {
        // Density is read only once, so a later configuration change is not reflected in the
        // returned value.
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 25dp gives 68.75 +
        // 0.5 = 69.25, which becomes 69 px.
        return (int) (getDensity(context) * dp + 0.5);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no platform dimen has this name, which leads to the 25dp
        // fallback.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            return dp2px(context, 25);
        }
        int height = 0;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException ignored) {
            // Same 25dp fallback when the id exists but cannot be resolved to a size.
            return dp2px(context, 25);
        }

        return height;
    }

    /**
     * A failure to open is printed and leaves input null, so readStream returns "" rather than
     * null; a failure while reading returns null instead.
     */
    public static String readAssetAsString(Context con, String name) {
        InputStream input = null;
        try {
            input = con.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStream(input);
    }


    public static String readStream(InputStream stream) {
        if (stream == null) {
            return "";
        }
        InputStream inputStream = stream;
        try {
            // Uses the platform default charset, since none is given.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder  content  = new StringBuilder();
            String         line;
            // Every line, including the last, gets a trailing newline: a stream holding "a\nb"
            // returns "a\nb\n", and an empty stream returns "".
            do {
                line = reader.readLine();
                if (line != null) {
                    content.append(line);
                    content.append("\n");
                }
            }
            while (line != null);
            reader.close();
            stream.close();
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getActivityName(Context context) {
        // Non-Activity contexts, such as the application context, give an empty string.
        if (context instanceof Activity) {
            return ((Activity) context).getLocalClassName();
        }
        return "";
    }

    /**
     * 当前设备是否在指定品牌名单中
     */
    public static boolean isInBrandList(Context context) {
        // The string from h.k is compared case-insensitively with each list entry; a null result
        // matches nothing, because equalsIgnoreCase(null) is false.
        String phoneModel = com.didichuxing.security.safecollector.h.k(context);
        List<String> brandList = getBrandList();
        for (String brand : brandList) {
            if (brand.equalsIgnoreCase(phoneModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the six-entry lowercase list once and keeps it in the static field; every caller gets
     * the same mutable list.
     */
    private static List<String> getBrandList() {
        if (null == brandList) {
            brandList = new ArrayList<>();
            brandList.add("vivo");
            brandList.add("oppo");
            brandList.add("xiaomi");
            brandList.add("redmi");
            brandList.add("realme");
            brandList.add("honor");
        }
        return brandList;
    }


    /**
     * 是否为鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // Class.forName throws when the class is absent, and the catch below turns that into
            // false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method  getOsBrand  = buildExClass.getMethod("getOsBrand");
            // 获取BuildEx类的类加载器
            ClassLoader loader    = buildExClass.getClassLoader();
            System.out.println("classLoader: " + loader);
            // 类加载器的parent为null时才读取系统品牌
            if (loader != null && loader.getParent() == null) {
                // getOsBrand is invoked with no arguments; equals on a null result gives false.
                return "harmony".equals(getOsBrand.invoke(buildExClass));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getUserPhone() {
        // Calls the getter twice; a null or empty result becomes an empty string.
        return TextUtils.isEmpty(com.didi.unifylogin.api.o.b().b()) ? "" : com.didi.unifylogin.api.o.b().b();
    }

    /**
     * the fingerprint of the device
     */
    public static String getDeviceSign(Context context) {
        // Returns whatever h.r gives for the context; DidipayRiskUtil sends it as the x-ddfp
        // header.
        return com.didichuxing.security.safecollector.h.r(context);
    }
}
