// Stand-in for the tracking (analytics) SDK. The real SDK queues events and uploads them to its
// server, which can't be had: here each tracked event, stamped with the uid and city id from the
// getters the app sets, is queued in memory (trackedEvents()) and written to the SDK's log listener.
package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.didichuxing.omega.sdk.common.a_2;
import com.didichuxing.omega.sdk.common.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OmegaSDK {
    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile Context context;
    private static volatile b_2.e uidGetter;
    private static volatile b_2.a_2 cityGetter;
    private static volatile a_2.b_2 printLogListener;
    private static volatile boolean logPrint = true;
    private static volatile boolean oomDump = true;
    private static volatile boolean locationBackground = true;
    private static volatile String omegaId;

    private OmegaSDK() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
        print(Log.INFO, "init", null);
    }

    public static void switchOomDump(boolean on) {
        oomDump = on;
    }

    public static void setGetUid(b_2.e getter) {
        uidGetter = getter;
    }

    public static void setGetCityId(b_2.a_2 getter) {
        cityGetter = getter;
    }

    public static void setLocationBackgroundEnable(boolean enable) {
        locationBackground = enable;
    }

    public static void setLogPrint(boolean print) {
        logPrint = print;
    }

    public static void setPrintLogListener(a_2.b_2 listener) {
        printLogListener = listener;
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Map<String, Object> copy = attrs == null ? null : new HashMap<>(attrs);
        b_2.e uid = uidGetter;
        b_2.a_2 city = cityGetter;
        Event event = new Event(eventId, label, copy,
                uid == null ? null : uid.getDidiPassengerUid(), city == null ? 0 : city.getCityId());
        EVENTS.add(event);
        print(Log.DEBUG, "trackEvent " + eventId + " " + copy, null);
    }

    /** The device's tracking id: made once and kept in the app's preferences when there is a context. */
    public static synchronized String getOmegaId() {
        if (omegaId == null) {
            Context ctx = context;
            SharedPreferences prefs = ctx == null ? null : ctx.getSharedPreferences("omega_sdk", Context.MODE_PRIVATE);
            String id = prefs == null ? null : prefs.getString("omega_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("omega_id", id).apply();
                }
            }
            omegaId = id;
        }
        return omegaId;
    }

    /** The events queued for upload, oldest first. */
    public static List<Event> trackedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void print(int level, String message, Throwable t) {
        a_2.b_2 listener = printLogListener;
        if (listener != null) {
            listener.a(level, message, t);
        }
        if (logPrint) {
            Log.println(level, "OmegaSDK", message);
        }
    }

    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> attrs;
        public final String uid;
        public final int cityId;

        Event(String id, String label, Map<String, Object> attrs, String uid, int cityId) {
            this.id = id;
            this.label = label;
            this.attrs = attrs;
            this.uid = uid;
            this.cityId = cityId;
        }
    }
}
