/*
 * Receives one named event and its data map from the scan statistics.
 */
package com.didi.scan.stats;

import java.util.Map;

public interface StatsListener {
    void onEvent(String event, Map<String, Object> data);
}
