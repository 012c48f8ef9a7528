/*
 * Opens the pay SDK's password verify page the way the SDK launches it and returns the script
 * context of the HummerFragment it hosts. The SDK call only records a start intent, so open builds
 * the activity from Robolectric's next started intent, idles the main looper, then reads the first
 * fragment.
 */
package com.valrelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.hummer.context.a_2;
import com.valrelin.hummer.container.fragment.HummerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's script page: the verify page as the pay SDK opens it, and its script context. */
public final class ScriptPage {
    private ScriptPage() {
    }

    public static a_2 open() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the start request instead of launching the activity, which is why
        // the next line builds it by hand.
        DidipayPageSDK.verifyPwdNativeWithParamsInHummer(app, new DDPSDKVerifyPwdPageParams(), (code, message, info) -> { });
        DidipayHummerVerifyActivity page = Robolectric.buildActivity(DidipayHummerVerifyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the first fragment to be a HummerFragment and throws ClassCastException
        // otherwise.
        return ((HummerFragment) page.getSupportFragmentManager().getFragments().get(0)).getHummerContext();
    }
}
