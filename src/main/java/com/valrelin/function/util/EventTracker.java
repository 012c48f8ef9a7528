/*
 * Single entry point for analytics. The public track methods all reach dispatch, which sends to
 * OmegaTracker, RavenTracker or both, while trackRequest and trackError go only to RavenTracker.
 * Before sending, ensureInit starts the Raven SDK with the application from ApplicationHolder when
 * needed. It also rewrites the Raven config stored under id "1320" whenever isConfigStale says so.
 * Flags in the params map can narrow one dispatch to a single backend.
 */
package com.valrelin.function.util;

import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.o;
import com.valrelin.function.ApplicationHolder;
import com.valrelin.function.enums.TrackType;
import com.valrelin.function.tracking.OmegaTracker;
import com.valrelin.function.tracking.RavenTracker;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    private static void ensureInit() {
        if (!RavenTracker.isInit()) {
            RavenTracker.init(ApplicationHolder.getApplication());
        }
        if (isConfigStale()) {
            updateConfig();
        }
    }

    /**
     * Stale when the check on the fetched map passes, or when its "p" entry, compared as a string,
     * differs from o.b().b(). While o.b().b() is empty, the saved "unKnow" never matches, so the
     * config is rewritten on each call.
     */
    private static boolean isConfigStale() {
        Map<String, Object> ravenMap = RavenSdk.getInstance().getConfig("1320");
        if (com.didi.sdk.util.a.a_2.a(ravenMap)) {
            return true;
        }
        return !TextUtils.equals(String.valueOf(ravenMap.get("p")), o.b().b());
    }

    /**
     * Stores aid, p and oid under "1320". p falls back to "unKnow" when o.b().b() is null or
     * empty, and oid comes from getOmegaId.
     */
    private static void updateConfig() {
        Map<String, String> configMap = new HashMap<>();
        configMap.put("aid", "1320");
        String phone = o.b().b();
        configMap.put("p", TextUtils.isEmpty(phone) ? "unKnow" : phone);
        configMap.put("oid", com.didichuxing.omega.sdk.a_2.getOmegaId());
        RavenSdk.getInstance().setConfig("1320", configMap);
    }

    public static void trackRaven(String appId, String eventId, Map<String, Object> params) {
        dispatch(appId, eventId, null, params, TrackType.TRACK_RAVEN);
    }

    public static void track(String appId, String eventId) {
        dispatch(appId, eventId, null, null, TrackType.TRACK_ALL);
    }

    public static void trackAll(String appId, String eventId, Map<String, Object> params) {
        dispatch(appId, eventId, null, params, TrackType.TRACK_ALL);
    }

    private static void dispatch(String appId, String eventId, String label, Map<String, Object> params, TrackType type) {
        // A null or empty eventId returns before ensureInit, so nothing is initialized or sent.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        boolean tkRaven = false;
        if (!com.didi.sdk.util.a.a_2.a(params) && params.containsKey("not_track_omega")) {
            // String.valueOf makes a Boolean true and the string "true" match alike; any other
            // value leaves the flag off.
            String omega = String.valueOf(params.get("not_track_omega"));
            if ("true".equals(omega)) {
                // not_track_omega为true，只走raven埋点逻辑
                tkRaven = true;
            }
        }

        boolean tkOmega = false;
        if (!com.didi.sdk.util.a.a_2.a(params) && params.containsKey("not_track_raven")) {
            String raven = String.valueOf(params.get("not_track_raven"));
            if ("true".equals(raven)) {
                // not_track_raven为true，只走omega埋点逻辑
                tkOmega = true;
            }
        }
        // The flags override the requested type, and not_track_omega wins when both are set. For
        // example, trackRaven with not_track_raven "true" ends up sending to Omega only.
        if (tkRaven) {
            type = TrackType.TRACK_RAVEN;
        } else if (tkOmega) {
            type = TrackType.TRACK_OMEGE;
        }
        ensureInit();
        if (type == TrackType.TRACK_OMEGE) {
            OmegaTracker.trackEvent(eventId, label, params);
        } else if (type == TrackType.TRACK_RAVEN) {
            RavenTracker.trackEvent(appId, eventId, params);
        } else {
            // Any other type, TRACK_ALL included, sends to both backends, Omega first; label is
            // null from every public method here.
            OmegaTracker.trackEvent(eventId, label, params);
            RavenTracker.trackEvent(appId, eventId, params);
        }
    }

    public static void trackRequest(String appId, String url, String method, Object request,
                                    Object response, long time, long bodySize, int code) {
        ensureInit();
        RavenTracker.trackRequest(appId, url, method, request, response, time, bodySize, code);
    }

    public static void trackError(String appId, String name, Exception error, Map<String, Object> tags) {
        ensureInit();
        RavenTracker.trackError(appId, name, error, tags);
    }
}
