/*
 * Converts dp to pixels using the display density. The density is read from the first Context's
 * resources and kept in a static field.
 */
package com.valrelin.function.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static float density;

    public static float getDensity(Context context) {
        // The field starts at 0, so only the first call reads the metrics; later calls reuse that
        // value.
        if (density <= 0.0f) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            //屏幕密度因子
            density = displayMetrics.density;
        }
        return density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue){
        //获取手机的density
        float density = getDensity(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5);
    }
}
