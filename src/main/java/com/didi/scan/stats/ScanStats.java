/*
 * Collects scan event names and reports them in batches as counts. addEvent appends to a pending
 * list; flush swaps in an empty list, tallies how often each name occurred and hands the tallies,
 * with the current session and decode ids, to the listener as one dqr_scan_process event.
 */
package com.didi.scan.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanStats {
    private List<String> pendingEvents = new ArrayList<>();
    private StatsListener listener;
    /**
     * Static, so these ids are shared by every flush and are not reset by it.
     */
    private static String decodeId;
    private static String sessionId;
    private ScanStats() {

    }

    public static void setListener(StatsListener recorder) {
        ScanStatsHolder.instance.listener = recorder;
        // Setting a listener also discards any events not yet flushed.
        ScanStatsHolder.instance.pendingEvents = new ArrayList<>();
    }

    public static void setDecodeId(String id) {
        decodeId = id;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static String getDecodeId() {
        return decodeId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static synchronized void addEvent(String event) {
        ScanStatsHolder.instance.pendingEvents.add(event);
    }

    public static synchronized void flush() {
        if (null == ScanStatsHolder.instance.pendingEvents) return;
        List<String> tmp = ScanStatsHolder.instance.pendingEvents;
        ScanStatsHolder.instance.pendingEvents = new ArrayList<>();

        Map<String, Integer> countMap = new HashMap<>(18);
        // For events a, b, a the data becomes a="2", b="1" plus the two ids.
        for (String item : tmp) {
            Integer count = countMap.get(item);
            countMap.put(item, null == count ? 1 : count + 1 );
        }
        Iterator entries = countMap.entrySet().iterator();

        Map<String, Object> data = new HashMap<>(countMap.size());
        Map.Entry entry;
        while (entries.hasNext()) {
            entry = (Map.Entry) entries.next();
            data.put((String) entry.getKey(), ""+entry.getValue());
        }
        // Written after the counts, so an event named sessionId or decodeId is overwritten.
        data.put("sessionId", sessionId);
        data.put("decodeId", decodeId);

        // With no listener the batch is still cleared and lost.
        if (null != ScanStatsHolder.instance.listener) {
            ScanStatsHolder.instance.listener.onEvent("dqr_scan_process", data);
        }
    }

    private static class ScanStatsHolder {
        public static  ScanStats instance = new ScanStats();
    }
}
