/*
 * Filters repeated clicks through static state shared by every caller.
 */
package com.bralavan.shopkeeper.util;

public class ClickFilter {

    private static long lastClickTime;

    private static int lastClickKey = -1;

    private static long clickInterval = 1000L;

    public static boolean isRepeatClick(int viewId) {
        return isRepeatClick(viewId, clickInterval);
    }

    public static boolean isRepeatClick(int viewId, long interval) {
        // 获取当前系统时间
        long curClickTime = System.currentTimeMillis();
        // For example, id 5 at 1000 ms and again at 1500 with a 1000 ms interval is a repeat; a
        // rejected click keeps the old time, so a click at 2000 passes.
        if (lastClickKey == viewId
                && lastClickTime > 0
                && curClickTime - lastClickTime < interval) {
            return true;
        }
        lastClickTime = curClickTime;
        lastClickKey = viewId;
        return false;
    }

}
