package com.didi.unifylogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.listener.LoginListenerRegistry;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: a clean state, a wait on the main looper. */
public final class LoginTestSupport {
    /** The sign-in SDK's own channels, before a test replaces them. */
    public static final List<ThirdPartyChannel> SDK_CHANNELS = ThirdPartyLoginHelper.getChannels();
    /** The sign-in SDK's own one-key login. */
    public static final OneKeyInfo SDK_ONE_KEY = ThirdPartyLoginHelper.getOneKeyInfo();

    private LoginTestSupport() {
    }

    /** Puts the login part's settings back to their defaults. */
    public static void reset() {
        LoginConfig.setCellEncrypt(false);
        LoginConfig.setPasswordEncrypt(false);
        LoginConfig.setPolicyIds(-1, -1);
        LoginConfig.setSupportOneKeyLogin(false);
        LoginConfig.setCustomKeyboardEnabled(false);
        LoginConfig.setCodeLoginEnabled(true);
        LoginConfig.setSignUpEnabled(false);
        LoginConfig.setRecommendOneKeyLoginFirst(false);
        LoginConfig.setDeleteWarnings(null);
        LoginListenerRegistry.setPhoneListener(null);
        LoginListenerRegistry.setWhatsAppListener(null);
        ThirdPartyLoginHelper.setChannels(Collections.emptyList());
        ThirdPartyLoginHelper.setOneKeyInfo(SDK_ONE_KEY);
        LoginCallbackHolder.Companion.setCallback(null);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
