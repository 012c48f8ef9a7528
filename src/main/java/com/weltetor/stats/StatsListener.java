package com.weltetor.stats;

import java.util.Map;

/**
 * Hears each event that the stats service logs.
 */
public interface StatsListener {
    void onEvent(int eventId, Map<String, String> props);
}
