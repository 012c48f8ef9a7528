package com.valrelin.hummer.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that host script pages, in the order they were added; the last is the top.
 */
public class HummerPageManager {
    private static final HummerPageManager INSTANCE = new HummerPageManager();
    private final List<Activity> activities = new ArrayList<>();

    public static HummerPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
