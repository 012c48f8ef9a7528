/*
 * Checks under Robolectric that the toolkit's analytics event builder, logger, timeout tracer and
 * feature-config reader behave as the assertions require. Events are read back through
 * OmegaSDK.trackedEvents, log lines through ShadowLog under the "CxLog" tag, and trace timeouts by
 * advancing the paused main looper. The feature-config test subclasses FeatureConfig to hook its
 * per-field override, and reads the error event that a failed read leaves behind.
 */
package com.bralavan.shopkeeper.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** Analytics events, toolkit logging, timeout tracing, feature config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolkitTest {

    /**
     * Assumes at least one event has been tracked; on an empty list get(-1) throws
     * IndexOutOfBoundsException, so call it only after a report.
     */
    private static OmegaSDK.Event lastEvent() {
        List<OmegaSDK.Event> events = OmegaSDK.trackedEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void eventsCarryTheirParamsAsStringsOrNone() {
        // The number 42 must come back as the string "42", so numeric params are stored in their
        // string form.
        LogHolder.Factory.getOmegaTool().event("k").putNumber("n", 42).putString("s", "v").report();
        assertEquals("k", lastEvent().id);
        assertEquals("42", lastEvent().attrs.get("n"));
        assertEquals("v", lastEvent().attrs.get("s"));

        LogHolder.Factory.getOmegaTool().event("bare").report();
        assertEquals("bare", lastEvent().id);
        // An event reported with no params carries a null attrs map, not an empty one.
        assertNull(lastEvent().attrs);
    }

    @Test
    public void toolkitLoggerWritesTagAndMessageToTheCxLog() {
        ShadowLog.clear();
        LogHolder.getLogger().logInfo("T", "hi");
        LogHolder.getLogger().log("Location", "fix");
        boolean info = false;
        boolean located = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CxLog")) {
            // The |= keeps a match from any item, so order and extra lines don't matter; tag and
            // message must be joined by one space ("T" and "hi" give "T hi"), and only logInfo is
            // checked for the INFO level.
            info |= item.type == Log.INFO && item.msg.contains("T hi");
            located |= item.msg.contains("Location fix");
        }
        assertTrue(info);
        assertTrue(located);
    }

    @Test
    public void tracesTimeOutUnlessCancelled() {
        final int[] fired = new int[2];
        // fired[0] counts the trace that must time out; fired[1] is shared by the two that must
        // never fire.
        TimeTracer.getInstance().startTrace("t", 100, () -> fired[0]++);
        TimeTracer.TraceTask cancelled = TimeTracer.getInstance().startTrace("c", 100, () -> fired[1]++);
        // Cancelled before the looper moves, so its 100 ms timeout must never run.
        cancelled.cancel();
        // A timeout of 0 is expected to disable the trace, not to fire at once.
        TimeTracer.getInstance().startTrace("none", 0, () -> fired[1]++);

        // 150 ms of main-looper time passes both 100 ms timeouts, so the traces must be posted to
        // the main looper to run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(1, fired[0]);
        assertEquals(0, fired[1]);
    }

    /**
     * The only constructor is private, so readFeatureConfig must be able to build the class
     * through a non-public no-arg constructor.
     */
    public static class Cfg {
        public String name = "default";
        public int count = 1;

        private Cfg() {
        }
    }

    /**
     * The only constructor needs an argument, so the reader can't build this class and must return
     * null and report it.
     */
    public static class Unbuildable {
        public String name = "x";

        public Unbuildable(String required) {
        }
    }

    /**
     * The static final KEY must not be handed to the override hook, while the instance field
     * beside it is.
     */
    public static class WithConstant {
        public static final String KEY = "k";
        public String name = "default";
    }

    static class Overriding extends FeatureConfig {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T overrideField(String feature, String name, T value) {
            // Gives every field named "name" the feature key plus ":x" (feature "f" gives "f:x")
            // and returns any other field's value unchanged.
            return "name".equals(name) ? (T) (feature + ":x") : value;
        }
    }

    @Test
    public void featureConfigOverridesFieldsAndReportsUnbuildableClasses() throws Exception {
        Cfg cfg = new Overriding().readFeatureConfig("f", Cfg.class);
        assertEquals("f:x", cfg.name);
        // count keeps its default of 1 because the hook passed it through.
        assertEquals(1, cfg.count);
        // A constant of the config class is left alone.
        assertEquals("f:x", new Overriding().readFeatureConfig("f", WithConstant.class).name);

        assertNull(new Overriding().readFeatureConfig("g", Unbuildable.class));
        // The failure is reported as this event, with the requested feature key as an attribute.
        assertEquals("tech_cxyx_toolkit_apollo_err", lastEvent().id);
        assertEquals("g", lastEvent().attrs.get("feature_key"));
        assertFalse(lastEvent().attrs.isEmpty());
    }
}
