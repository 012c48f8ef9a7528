/*
 * Checks DcepPayAdapter's pay2 path. When reached through DRouter as the DcepPay service, it
 * forwards the wallet's answer to the CallBack. Malformed trade info reports failure and writes a
 * log line under the tag the second test reads. Answers are collected as space-terminated words,
 * so the whole sequence can be compared as a single string.
 */
package com.didi.dceppaysdk_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DcepPayAdapterTest {

    /**
     * Each callback appends its word plus a space, so one cancel reads "cancel " and two calls
     * would read two words.
     */
    private final StringBuilder answers = new StringBuilder();
    private final CallBack callBack = new CallBack() {
        @Override
        public void onSuccess() {
            answers.append("success ");
        }

        @Override
        public void onFailed() {
            answers.append("failed ");
        }

        @Override
        public void onCancel() {
            answers.append("cancel ");
        }
    };

    @Test
    public void payForwardsTheWalletAnswerToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is resolved through the router rather than constructed, so this test also
        // covers its registration; here the wallet's answer comes back as cancel.
        DRouter.build(DcepPay.class).getService().pay2(activity, "{\"token\":\"tk\",\"orderNo\":\"o1\",\"merchantId\":\"m\",\"cityId\":\"1\"}", callBack);
        assertEquals("cancel ", answers.toString());
    }

    @Test
    public void badTradeInfoFailsAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "[]" is an array, not an object of trade fields like the one above, and pay2 reports
        // failed.
        new DcepPayAdapter().pay2(activity, "[]", callBack);
        // With a null callback the same failure must not throw and adds no answer, so "failed "
        // appears exactly once.
        new DcepPayAdapter().pay2(activity, "[]", null);
        assertEquals("failed ", answers.toString());
        assertTrue(ShadowLog.getLogsForTag("RavenSdk").stream().anyMatch(l -> l.msg.contains("[DCEP: pay]")));
    }
}
