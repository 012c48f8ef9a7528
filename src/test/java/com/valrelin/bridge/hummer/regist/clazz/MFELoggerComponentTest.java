/*
 * Drives the MFELogger bridge through a script page and checks what reaches the PayLog log tag. An
 * info event is logged as "[MFELogger] [id] body". After setLogType 2.7 a debug event is dropped
 * and a warn event is kept. An unknown method returns null and logs nothing, and setLogType with
 * no argument must not throw.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.hummer.context.a_2;
import com.valrelin.ScriptPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFELoggerComponentTest {

    /**
     * Collects only the message text of PayLog entries, in the order ShadowLog recorded them.
     */
    private static List<String> payLog() {
        return ShadowLog.getLogsForTag("PayLog").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void scriptLogsReachTheLoggerAtTheirLevel() throws Exception {
        a_2 page = ScriptPage.open();
        page.invoke("MFELogger", 1, "constructor");
        // Cleared after construction so that index 0 below is the info event, not anything logged
        // while the bridge was built.
        ShadowLog.clear();
        page.invoke("MFELogger", 1, "infoEvent", "id", "{\"k\":\"v\"}");
        assertEquals("[MFELogger] [id] {\"k\":\"v\"}", payLog().get(0));

        page.invoke("MFELogger", 1, "setLogType", 2.7);
        page.invoke("MFELogger", 1, "debugEvent", "dropped", "{}");
        page.invoke("MFELogger", 1, "warnEvent", "kept", null);
        // Two entries: the info event and the warn event, whose null body is printed as "null".
        assertEquals(2, payLog().size());
        assertEquals("[MFELogger] [kept] null", payLog().get(1));
        assertNull(page.invoke("MFELogger", 1, "unknown", "x"));
        assertEquals(2, payLog().size());
        page.invoke("MFELogger", 1, "setLogType");
    }
}
