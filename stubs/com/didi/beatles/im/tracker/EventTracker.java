/* Stand-in for the closed IM SDK (not available): event tracking, written to the log. */
package com.didi.beatles.im.tracker;

import android.util.Log;

import java.util.Map;

public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, Map<String, Object> params) {
        Log.i("IMTracker", event + " " + params);
    }
}
