/*
 * Runs the pay manager under Robolectric and checks what it installs on each new script page:
 * three callable functions, the script loader and the bundled pay.js. The pageGlobals helper does
 * the setup that every call test needs. It inits the manager, builds an a_2 from the application,
 * and hands that to onContextCreated so the manager's registrations land on it. Function results
 * reach the tests only through the callback, which records the first argument of each call in
 * answers. That is why each test reads answers.get(0).
 */
package com.didi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;
import com.didi.payment.hummer.HummerEngine;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummerPayManagerTest {

    /**
     * This starts empty in every test, because JUnit creates a new test instance for each test
     * method.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Only params[0] is kept; any further arguments a function passes back are dropped.
     */
    private final com.didi.hummer.core.engine.a_2 callback = params -> answers.add(params[0]);

    /** The globals of a page context the engine has just made. */
    private c_2 pageGlobals(Application app) {
        // The manager is inited before the context exists, so it is ready when onContextCreated
        // runs. Repeat inits only log and return, as the first test checks.
        HummerPayManager.getInstance().init(app);
        a_2 context = new a_2(app);
        HummerEngine.getInstance().onContextCreated(context);
        return context.k();
    }

    private static Object call(c_2 globals, String name, Object... args) {
        // The varargs become the call's argument array, so call(globals, name) with no further
        // arguments passes an empty array.
        return ((com.didi.hummer.core.engine.a.a_2) globals.get(name)).call(args);
    }

    @Test
    public void initRegistersPayFunctionsAndWidgetsOnEachPageContextOnce() {
        Application app = RuntimeEnvironment.getApplication();
        HummerPayManager.getInstance().init(app);
        // The second init must take the early return. The test detects this only by its log line
        // under the HummerPay-HummerPay tag.
        HummerPayManager.getInstance().init(app);
        assertTrue(ShadowLog.getLogsForTag("HummerPay-HummerPay").stream().anyMatch(l -> l.msg.equals("inited, abort.")));

        a_2 context = new a_2(app);
        HummerEngine.getInstance().onContextCreated(context);
        // All three names must be present on the new context. Each name is passed as the assertion
        // message so a failure shows which one is absent.
        for (String fn : Arrays.asList("UPPayMethods.call", "UPPayVerify.call", "UPPayVerify.getOpenid")) {
            assertNotNull(fn, context.k().get(fn));
        }
        assertNotNull(context.getInvoker("UPLoadScript"));
        // The list must equal exactly one pay.js, so a second registration on the same context
        // would fail here.
        assertEquals(Arrays.asList("pay.js"), context.getScriptNames());
    }

    @Test
    public void payMethodCallRunsTheWalletOnTheBoundActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is bound before the page is set up, and the function is expected to run the
        // wallet on it.
        HummerPayManager.getInstance().initWithActivity(activity);
        c_2 globals = pageGlobals(app);

        Map<String, Object> params = new HashMap<>();
        params.put("method", "dceppay");
        params.put("tradeInfo", "{\"token\":\"tk\",\"orderNo\":\"o1\"}");
        // The function itself returns null. Its outcome arrives through the callback, where code 2
        // is expected for this method and trade info.
        assertNull(call(globals, "UPPayMethods.call", params, callback));
        assertEquals(2, ((Map) answers.get(0)).get("code"));

        // Calling with no arguments must return null rather than throw, and must send a report
        // under the RavenSdk tag that names the function.
        assertNull(call(globals, "UPPayMethods.call"));
        assertTrue(ShadowLog.getLogsForTag("RavenSdk").stream()
                .anyMatch(l -> l.msg.contains("HummerPay_registerJSFunction_UPPayMethods_call")));
    }

    @Test
    public void payVerifyOpensThePasswordPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HummerPayManager.getInstance().initWithActivity(activity);
        c_2 globals = pageGlobals(app);

        Map<String, Object> params = new HashMap<>();
        params.put("token", "tk");
        call(globals, "UPPayVerify.call", params, callback);
        // Robolectric records activities started from the application, so the launch of the
        // password page is read back from there.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayHummerVerifyActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void openIdComesFromTheWechatSignInChannel() {
        Application app = RuntimeEnvironment.getApplication();
        HummerPayManager.getInstance().initWithActivity(Robolectric.buildActivity(Activity.class).setup().get());
        c_2 globals = pageGlobals(app);
        // The sign-in SDK's own WeChat channel (earlier login tests replace the channels).
        ThirdPartyLoginHelper.setChannels(com.didi.unifylogin.LoginTestSupport.SDK_CHANNELS);
        // An empty params map is enough. The callback must get code 0 and an openid carrying the
        // prefix of the channel set above.
        call(globals, "UPPayVerify.getOpenid", new HashMap<>(), callback);
        assertEquals(0, ((Map) answers.get(0)).get("code"));
        assertTrue(((String) ((Map) answers.get(0)).get("openid")).startsWith("wechat."));
    }
}
