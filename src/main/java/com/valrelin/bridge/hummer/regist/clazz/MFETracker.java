/*
 * Exposes tracking methods marked @JsMethod for events, requests, errors and raven reports, each
 * forwarding its arguments unchanged to a TrackerService from getService. Java code such as
 * ZipUtils and GlobalParamInjector also calls these statics directly.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.SpiLoader;
import com.valrelin.service.TrackerService;

import java.util.Map;

@Component
public class MFETracker {

    private static TrackerService mTrackerService;

    /**
     * Unlike the other bridge classes, this looks the service up only while the field is null;
     * once a non-null result is stored, the same instance is reused.
     */
    private static TrackerService getService() {
        mTrackerService = mTrackerService == null ? SpiLoader.loadOrDefault(TrackerService.class, mTrackerService) : mTrackerService;
        return mTrackerService;
    }

    @JsMethod
    public static void trackEvent(String category, String event, Map<String, Object> param) {
        getService().trackEvent(category, event, param);
    }

    @JsMethod
    public static void trackRequest(String host, String path, String params, Object result, Object error, long startTime, long endTime, int responseCode) {
        getService().trackRequest(host, path, params, result, error, startTime, endTime, responseCode);
    }

    @JsMethod
    public static void trackError(String tag, String message, Exception e, Map<String, Object> param) {
        getService().trackError(tag, message, e, param);
    }

    @JsMethod
    public static void trackRaven(String tag, String message, Map<String, Object> param) {
        getService().trackRaven(tag, message, param);
    }

}
