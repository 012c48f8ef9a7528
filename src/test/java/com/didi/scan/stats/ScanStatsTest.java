/*
 * Checks that ScanStats counts named events and, on flush, reports them once under
 * dqr_scan_process with the session id. A flush also starts a new, empty batch.
 */
package com.didi.scan.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanStatsTest {

    @Test
    public void flushReportsCountsOnceAndStartsNewBatch() {
        List<Map<String, Object>> events = new ArrayList<>();
        ScanStats.setListener((name, data) -> {
            assertEquals("dqr_scan_process", name);
            events.add(data);
        });
        ScanStats.addEvent("a");
        ScanStats.addEvent("b");
        ScanStats.addEvent("a");
        ScanStats.setSessionId("s");
        ScanStats.flush();
        ScanStats.flush();

        Map<String, Object> expected = new HashMap<>();
        // Counts are sent as strings: a was added twice and b once. decodeId is present with a
        // null value because none was set.
        expected.put("a", "2");
        expected.put("b", "1");
        expected.put("sessionId", "s");
        expected.put("decodeId", null);
        assertEquals(expected, events.get(0));
        // The second flush reports only two entries, so no event counts carried over from the
        // first batch.
        assertEquals(2, events.get(1).size());
    }
}
