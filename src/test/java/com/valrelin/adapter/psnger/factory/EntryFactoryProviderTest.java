/*
 * Checks the text that EntryFactoryProvider entries and Logger write to the Android log under the
 * tag "PayLog", read back through Robolectric's ShadowLog.
 */
package com.valrelin.adapter.psnger.factory;

import static org.junit.Assert.assertTrue;

import com.valrelin.function.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EntryFactoryProviderTest {

    @Test
    public void anEntryIsSentToTheErrorLog() {
        // The log is cleared first so index 0 is this test's own line.
        ShadowLog.clear();
        EntryFactoryProvider.getInstance().createEntry("T", "convert error.", "net")
                .addException(new IllegalStateException("boom")).send();
        String line = ShadowLog.getLogsForTag("PayLog").get(0).msg;
        // The expected shape is "[tag] [module] message" followed by the exception's toString;
        // startsWith leaves room for more text after it, and the line itself is the failure
        // message.
        assertTrue(line, line.startsWith("[T] [net] convert error. java.lang.IllegalStateException: boom"));
    }

    @Test
    public void loggerWritesPrefixModuleAndMessage() {
        ShadowLog.clear();
        Logger.info("p", "m", "s");
        // Logger.info("p", "m", "s") must produce exactly "[p] [m] s".
        assertTrue(ShadowLog.getLogsForTag("PayLog").get(0).msg.equals("[p] [m] s"));
    }
}
