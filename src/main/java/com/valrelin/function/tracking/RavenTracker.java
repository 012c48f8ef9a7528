/*
 * Static facade over RavenSdk. init and isInit map to the SDK's static calls, while event, request
 * and error tracking go through RavenSdk.getInstance(). EventTracker checks isInit and calls init
 * before each of its tracking calls.
 */
package com.valrelin.function.tracking;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.Map;

public class RavenTracker {

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

    public static void init(Context context) {
        RavenSdk.init(context);
    }

    public static void trackEvent(String projectId, String name, Map<String, Object> attributes) {
        RavenSdk.getInstance().trackEvent(projectId, name, attributes);
    }

    public static void trackRequest(String projectId, String url, String method, Object request,
                                         Object response, long time, long bodySize, int code) {
        RavenSdk.getInstance().trackRequest(projectId, url, method, request, response, time, bodySize, code);
    }

    /**
     * A null error selects the SDK overload without an exception, so only the name and tags are
     * sent.
     */
    public static void trackError(String projectId, String name, Exception error, Map<String, Object> tags) {
        if (error == null) {
            RavenSdk.getInstance().trackError(projectId, name, tags);
        } else {
            RavenSdk.getInstance().trackError(projectId, name, error, tags);
        }
    }
}
