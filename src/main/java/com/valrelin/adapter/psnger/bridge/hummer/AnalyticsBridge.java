/*
 * Implements TrackerService by passing each call unchanged to the matching static EventTracker
 * method. It holds no state, so any instance behaves the same.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import com.valrelin.function.util.EventTracker;
import com.valrelin.service.TrackerService;

import java.util.Map;

/**
 * 埋点桥接
 */
@com.didichuxing.foundation.b.a.a_2
public class AnalyticsBridge implements TrackerService {
    @Override
    public void trackRaven(String category, String action, Map<String, Object> paramMap) {
        EventTracker.trackRaven(category, action, paramMap);
    }

    /**
     * This goes to EventTracker.trackAll rather than a separate event method, so it behaves
     * exactly like trackAll below.
     */
    @Override
    public void trackEvent(String category, String action, Map<String, Object> paramMap) {
        EventTracker.trackAll(category, action, paramMap);
    }

    public void trackEvent(String category, String action) {
        EventTracker.track(category,action);
    }


    @Override
    public void trackAll(String category, String action, Map<String, Object> paramMap) {
        EventTracker.trackAll(category, action, paramMap);
    }

    @Override
    public void trackRequest(String category, String action, String path, Object requestMethod, Object requestBody, long duration, long responseSize, int statusCode) {
        EventTracker.trackRequest(category, action, path, requestMethod, requestBody, duration, responseSize, statusCode);
    }

    @Override
    public void trackError(String category, String action, Exception exception, Map<String, Object> paramMap) {
        EventTracker.trackError(category, action, exception, paramMap);
    }

}
