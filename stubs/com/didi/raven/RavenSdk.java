// Stand-in for the Raven tracking SDK: no upload; each event is written to the Android log (tag
// "RavenSdk") with its project id, name and attributes, and the per-project config and attrs are
// kept in memory.
package com.didi.raven;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RavenSdk {
    private static final String TAG = "RavenSdk";
    private static final RavenSdk INSTANCE = new RavenSdk();
    private static volatile Context appContext;

    private final Map<String, Map<String, Object>> configs = new HashMap<>();
    private final Map<String, Map<String, Object>> attrs = new HashMap<>();

    public static boolean isInit() {
        return appContext != null;
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static RavenSdk getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, Object> getConfig(String projectId) {
        Map<String, Object> config = configs.get(projectId);
        return config == null ? null : new HashMap<>(config);
    }

    public synchronized void setConfig(String projectId, Map<String, ?> config) {
        configs.put(projectId, config == null ? new HashMap<>() : new HashMap<String, Object>(config));
    }

    public synchronized void setAttrs(String projectId, Map<String, ?> values) {
        attrs.put(projectId, values == null ? new HashMap<>() : new HashMap<String, Object>(values));
    }

    public void trackEvent(String projectId, String name, Map<String, ?> attributes) {
        log("event", projectId, name, attributes);
    }

    public void trackRequest(String projectId, String url, String method, Object request, Object response,
                             long time, long bodySize, int code) {
        Map<String, Object> values = new HashMap<>();
        values.put("method", method);
        values.put("request", request);
        values.put("response", response);
        values.put("time", time);
        values.put("size", bodySize);
        values.put("code", code);
        log("request", projectId, url, values);
    }

    public void trackError(String projectId, String name, Map<String, ?> attributes) {
        log("error", projectId, name, attributes);
    }

    public void trackError(String projectId, String name, Throwable error, Map<String, ?> attributes) {
        Map<String, Object> values = attributes == null ? new HashMap<>() : new HashMap<String, Object>(attributes);
        values.put("error", String.valueOf(error));
        log("error", projectId, name, values);
    }

    public void trackError(String projectId, String name, String message) {
        trackError(projectId, name, message, null);
    }

    public void trackError(String projectId, String name, String message, Map<String, ?> attributes) {
        Map<String, Object> values = attributes == null ? new HashMap<>() : new HashMap<String, Object>(attributes);
        values.put("message", message);
        log("error", projectId, name, values);
    }

    private void log(String kind, String projectId, String name, Map<String, ?> values) {
        Log.i(TAG, kind + " " + projectId + " " + name + " " + (values == null ? "{}" : new HashMap<String, Object>(values)));
    }
}
