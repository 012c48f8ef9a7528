/*
 * Checks how HummerFragment and HummerMaitFragment render script pages into their root view and
 * report to the hosting activity through HummerRenderListener. setUp writes a demo bundle into the
 * app's files directory and starts a Host activity, so fragments for bundle demo can load it. The
 * tests cover the verify page the pay SDK opens, with its default bridges and script-driven
 * navigation, the mait view, a view kept across a back-stack round trip, and a fragment with no
 * page.
 */
package com.valrelin.hummer.container.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;
import com.valrelin.bridge.hummer.apollo.file.FileUtils;
import com.valrelin.function.ApplicationHolder;
import com.valrelin.function.tracking.KeyValueCache;
import com.valrelin.hummer.R;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.host.HummerRenderListener;
import com.valrelin.hummer.util.HummerPageManager;
import com.valrelin.hummer.view.MFEHummerMaitView;
import com.valrelin.hummer.view.MFEHummerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HummerFragmentTest {

    /**
     * Records the rendered page and any parameter error for the assertions; it is public static so
     * Robolectric can instantiate it as an activity.
     */
    public static class Host extends FragmentActivity implements HummerRenderListener {
        a_2 rendered;
        Exception paramError;

        @Override
        public void onParamError(Exception e) {
            paramError = e;
        }

        @Override
        public void onPageRenderSucceed(a_2 hummerContext, c_2 engine) {
            rendered = hummerContext;
        }

        @Override
        public void onPageRenderFailed(Exception e) {
        }

        @Override
        public void onEvaluateAfter(a_2 hummerContext, c_2 engine) {
        }
    }

    private Host host;

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // The engine keeps the first app context it is given; each test's page gives it its own.
        com.didi.hummer.e.a = null;
        // The bundle lives in JsBundles/demo under getFilesDir: an info file naming bundle "demo"
        // at version "1.0.0", and the script file whose name joins the two as demo_1.0.0.js.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "JsBundles/demo");
        dir.mkdirs();
        FileUtils.writeString(new File(dir, "info").getPath(), "{\"bundleName\":\"demo\",\"version\":\"1.0.0\"}");
        FileUtils.writeString(new File(dir, "demo_1.0.0.js").getPath(), "render()");
        // Built after the bundle files exist, so a fragment added later finds them.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when the root container is
     * looked up.
     */
    private ViewGroup show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.mfe_fragment_hummer_root);
    }

    /** The app's script page: the pay SDK opens the verify page, whose fragment renders with the default bridges. */
    @Test
    public void theVerifyPageRendersWithTheDefaultBridgesAndItsScriptClosesIt() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DidipayPageSDK.verifyPwdNativeWithParamsInHummer(app, new DDPSDKVerifyPwdPageParams(), (code, message, info) -> { });
        // The intent the SDK call started is passed to buildActivity, so the page receives the
        // SDK's extras.
        DidipayHummerVerifyActivity page = Robolectric.buildActivity(DidipayHummerVerifyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the main looper's queued tasks, so work posted during setup has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The verify activity's first fragment must be a HummerFragment.
        HummerFragment fragment = (HummerFragment) page.getSupportFragmentManager().getFragments().get(0);
        ViewGroup root = fragment.getView().findViewById(R.id.mfe_fragment_hummer_root);
        assertTrue(root.getChildAt(0) instanceof MFEHummerView);
        assertSame(page, HummerPageManager.getInstance().getTopActivity());
        a_2 context = fragment.getHummerContext();
        // Each default bridge must have an invoker registered on the rendered page.
        for (String bridge : new String[]{"MFELogger", "MFENetwork", "MFEStorage", "MFETracker", "MFEHummerPageBridge"}) {
            assertNotNull(bridge, context.getInvoker(bridge));
        }
        // Rendering the verify page leaves "1193" cached under "didipay".
        assertEquals("1193", KeyValueCache.getInstance().get("didipay"));

        context.invoke("MFEHummerPageBridge", 1, "constructor");
        // openPage starts an activity whose extras come from the JSON params, so key k carries
        // "v".
        context.invoke("MFEHummerPageBridge", 1, "openPage", "sampleapp://router/x", "{\"k\":\"v\"}");
        assertEquals("v", shadowOf(app).getNextStartedActivity().getStringExtra("k"));
        // closePage must finish the hosting verify activity.
        context.invoke("MFEHummerPageBridge", 1, "closePage");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMaitPageUsesTheMaitView() {
        ViewGroup root = show(HummerMaitFragment.newInstance(new MFEMaitNavPage("demo_key", "demo")));
        assertTrue(root.getChildAt(0) instanceof MFEHummerMaitView);
        // The Host listener must have received the rendered page.
        assertNotNull(host.rendered);
    }

    /** Back from the back stack, the kept view still holds its one page view. */
    @Test
    public void aRecreatedViewKeepsOnePageView() {
        // The same back-stack round trip is checked for both fragment types.
        for (Fragment fragment : new Fragment[]{HummerFragment.newInstance(new MFENavPage("demo_key", "demo")),
                HummerMaitFragment.newInstance(new MFEMaitNavPage("demo_key", "demo"))}) {
            ViewGroup root = show(fragment);
            // Replacing with an empty Fragment on the back stack tears down the Hummer fragment's
            // view without destroying the fragment.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                    .addToBackStack(null).commit();
            // commit is asynchronous; executePendingTransactions applies it before the pop.
            host.getSupportFragmentManager().executePendingTransactions();
            host.getSupportFragmentManager().popBackStackImmediate();
            // After the pop, the fragment must hand back the same root container, still holding
            // exactly one child rather than a second page view.
            assertSame(root, fragment.getView().findViewById(R.id.mfe_fragment_hummer_root));
            assertEquals(1, root.getChildCount());
        }
    }

    @Test
    public void aFragmentWithoutPageReportsAParamError() {
        // A HummerFragment built without newInstance has no page, so it reports "page is null" to
        // the host and renders nothing.
        ViewGroup root = show(new HummerFragment());
        assertEquals("page is null", host.paramError.getMessage());
        assertEquals(0, root.getChildCount());
        assertNull(host.rendered);
    }
}
