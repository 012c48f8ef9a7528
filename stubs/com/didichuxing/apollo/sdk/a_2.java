// Stand-in for the config (toggle/experiment) SDK, obfuscated facade. The real SDK fetches toggles
// from its server; that server can't be had, so its answer is the system property apollo.toggles
// (a JSON object: toggle name -> its parameters, on, or false, off), read at each refresh, and
// put(...) stores one toggle as such an answer would. b(Context) init, b(String) namespace, c(String)
// server url, a(m) user info, a(observer) ready/update observers, c() refreshes (the request the
// server would get: namespace, url and the user info, is built on the main thread after the caller's
// turn, as a network answer comes; lastRequest()), a() starts: ready observers are told once, update
// observers on each later change. An unknown toggle is off, with no parameters.
package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    private static final Map<String, Toggle> TOGGLES = new ConcurrentHashMap<>();
    private static final List<com.didichuxing.apollo.sdk.observer.b_2> READY = new CopyOnWriteArrayList<>();
    private static final List<com.didichuxing.apollo.sdk.observer.a_2> UPDATE = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static volatile String namespace;
    private static volatile String serverUrl;
    private static volatile m userInfo;
    private static volatile boolean started;
    private static volatile Map<String, String> lastRequest;

    private a_2() {
    }

    public static l a(String name) {
        l toggle = known(name);
        return toggle != null ? toggle : new Toggle(false, null);
    }

    static l known(String name) {
        return name == null ? null : TOGGLES.get(name);
    }

    public static void b(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void b(String ns) {
        namespace = ns;
    }

    public static void c(String url) {
        serverUrl = url;
    }

    public static void a(m provider) {
        userInfo = provider;
    }

    public static void a(com.didichuxing.apollo.sdk.observer.b_2 observer) {
        READY.add(observer);
    }

    public static void a(com.didichuxing.apollo.sdk.observer.a_2 observer) {
        UPDATE.add(observer);
    }

    /**
     * Refreshes: the toggles that apollo.toggles names are stored now (the others stay as they were);
     * the request is built on the main thread once the caller's turn is over, with the user info as
     * the provider gives it then.
     */
    public static void c() {
        new Handler(Looper.getMainLooper()).post(a_2::buildRequest);
        String answer = System.getProperty("apollo.toggles");
        if (answer == null) {
            return;
        }
        try {
            JSONObject toggles = new JSONObject(answer);
            for (Iterator<String> names = toggles.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject params = toggles.optJSONObject(name);
                Map<String, Object> values = new HashMap<>();
                if (params != null) {
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, params.get(key));
                    }
                }
                put(name, params != null || toggles.optBoolean(name), values);
            }
        } catch (JSONException e) {
            // an answer that isn't a JSON object changes nothing
        }
    }

    private static void buildRequest() {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("ns", namespace);
        request.put("url", serverUrl);
        m user = userInfo;
        if (user != null) {
            request.put("uid", user.getUid());
            request.put("token", user.getToken());
            request.put("lat", user.getLatString());
            request.put("lng", user.getLngString());
            request.put("lang", user.getLang());
            request.put("location_cityid", user.getLocationCityId());
            request.put("order_cityid", user.getOrderCityId());
        }
        lastRequest = request;
    }

    /** The last refresh request built, or null before the first. */
    public static Map<String, String> lastRequest() {
        return lastRequest;
    }

    /** Starts the SDK: the ready observers hear once that the toggles can be read. */
    public static void a() {
        if (started) {
            return;
        }
        started = true;
        for (com.didichuxing.apollo.sdk.observer.b_2 observer : READY) {
            observer.a();
        }
    }

    /** Stores a toggle as the server would answer it; once started, the update observers hear. */
    public static void put(String name, boolean enabled, Map<String, ?> params) {
        TOGGLES.put(name, new Toggle(enabled, params));
        if (started) {
            for (com.didichuxing.apollo.sdk.observer.a_2 observer : UPDATE) {
                observer.a();
            }
        }
    }

    static final class Toggle implements l, j {
        private final boolean enabled;
        private final Map<String, Object> params = new HashMap<>();

        Toggle(boolean enabled, Map<String, ?> params) {
            this.enabled = enabled;
            if (params != null) {
                this.params.putAll(params);
            }
        }

        @Override
        public boolean c() {
            return enabled;
        }

        @Override
        public j d() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T a(String key, T defaultValue) {
            Object value = params.get(key);
            if (value == null) {
                return defaultValue;
            }
            return (T) value;
        }
    }
}
