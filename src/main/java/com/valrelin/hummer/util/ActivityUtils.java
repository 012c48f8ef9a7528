/*
 * Checks whether an activity can still receive calls, and every fragment delegation checks it
 * first.
 */
package com.valrelin.hummer.util;

import androidx.fragment.app.FragmentActivity;

public class ActivityUtils {

    /**
     * 判断Activity是否Destroy
     */
    public static boolean isActivityAlive(FragmentActivity activity) {
        // A null activity counts as not alive, so a detached fragment can pass getActivity()
        // directly.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

}
