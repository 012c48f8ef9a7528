/*
 * Declares five tracking calls that all start with a category and action. Four of them add a
 * parameter map; trackRequest instead takes the request details with duration, response size and
 * status code.
 */
package com.valrelin.service;

import java.util.Map;

/**
 * Tracking service that MFETracker reaches through SpiLoader (AnalyticsBridge implements it).
 */
public interface TrackerService {
    void trackEvent(String category, String action, Map<String, Object> paramMap);

    void trackRaven(String category, String action, Map<String, Object> paramMap);

    void trackAll(String category, String action, Map<String, Object> paramMap);

    void trackRequest(String category, String action, String path, Object requestMethod, Object requestBody,
                      long duration, long responseSize, int statusCode);

    /**
     * trackError carries an Exception alongside its map.
     */
    void trackError(String category, String action, Exception exception, Map<String, Object> paramMap);
}
