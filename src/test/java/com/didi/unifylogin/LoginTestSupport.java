package com.didi.unifylogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.listener.LoginListenerRegistry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: recording fake pages, a clean state. */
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

    /** A page of the given type that records each call and answers getters from name/value pairs. */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, Object... answers) {
        Fake fake = new Fake();
        for (int i = 0; i < answers.length; i += 2) {
            fake.answers.put((String) answers[i], answers[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, fake);
    }

    public static List<Object[]> calls(Object fake, String method) {
        List<Object[]> result = new ArrayList<>();
        for (Object[] call : ((Fake) Proxy.getInvocationHandler(fake)).calls) {
            if (call[0].equals(method)) {
                result.add((Object[]) call[1]);
            }
        }
        return result;
    }

    private static final class Fake implements InvocationHandler {
        final Map<String, Object> answers = new HashMap<>();
        final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "fake";
                default:
                    break;
            }
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            return null;
        }
    }
}
