/*
 * Checks how GlobalParamInjector.injectGlobalParam stores pay parameters on a page under a given
 * name. A non-empty didipayChannelId is copied into the stored map as trafficSourceChannelId, and
 * an empty one leaves that key out. A null page logs a failure to PayLog instead of throwing.
 */
package com.valrelin.bridge.hummer.regist.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.hummer.context.a_2;
import com.valrelin.function.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlobalParamInjectorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void payParamsAreSetWithTheirTrafficSource() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        a_2 page = new a_2(RuntimeEnvironment.getApplication());

        Map<String, Object> data = new HashMap<>();
        data.put("didipayChannelId", "c1");
        GlobalParamInjector.injectGlobalParam(page, "__PAY_PARAMS", data);
        // The value read back under __PAY_PARAMS is cast to a map, which is why the method
        // suppresses unchecked warnings.
        assertEquals("c1", ((Map<String, Object>) page.n().get("__PAY_PARAMS")).get("trafficSourceChannelId"));
        Map<String, Object> noChannel = new HashMap<>();
        noChannel.put("didipayChannelId", "");
        // The same name is injected again; the read after it shows the second call's data, whose
        // empty channel id yields no trafficSourceChannelId.
        GlobalParamInjector.injectGlobalParam(page, "__PAY_PARAMS", noChannel);
        assertFalse(((Map<String, Object>) page.n().get("__PAY_PARAMS")).containsKey("trafficSourceChannelId"));

        ShadowLog.clear();
        // A null page must not throw; the only effect checked is the first PayLog entry after the
        // clear.
        GlobalParamInjector.injectGlobalParam(null, "__PAY_PARAMS", data);
        assertTrue(ShadowLog.getLogsForTag("PayLog").get(0).msg.contains("inject data failed, hmJSContext not valid."));
    }
}
