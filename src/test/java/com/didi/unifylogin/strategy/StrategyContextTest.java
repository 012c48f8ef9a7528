/*
 * Drives StrategyContext on a LoginActivity opened in the phone-input state, with one-key login
 * faked by anonymous OneKeyInfo objects given to ThirdPartyLoginHelper. Each code the context
 * reports to its listener is appended to results. The tests wait with runUntil or real sleeps
 * because the reports arrive later. One test has one-key login enabled and available. The other
 * two answer a new phone's number fetch through fetchingPhone, once with an empty number and once
 * with an error, and each expects exactly one code.
 */
package com.didi.unifylogin.strategy;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.callback.LoginCallbackHolder;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class StrategyContextTest extends LoginTestBase {
    private LoginActivity activity;
    /**
     * Collects, in order, each code a context passes to its listener; a size of one shows a single
     * recommendation.
     */
    private final List<Integer> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUpPage() throws Exception {
        Intent intent = new Intent(ctx, LoginActivity.class)
                .putExtra(AbsLoginBaseActivity.EXTRA_STATE, LoginState.STATE_INPUT_PHONE.name());
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        LoginStore.init(activity);
    }

    @Test
    public void availableOneKeyLoginIsRecommended() {
        LoginConfig.setSupportOneKeyLogin(true);
        ThirdPartyLoginHelper.setOneKeyInfo(new OneKeyInfo() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        });
        AtomicInteger expired = new AtomicInteger();
        // Counts calls on the holder's callback; the wait below needs exactly one besides a
        // reported code.
        LoginCallbackHolder.Companion.setCallback(expired::incrementAndGet);
        new StrategyContext(activity, (code, data) -> results.add(code)).start();
        runUntil(() -> !results.isEmpty() && expired.get() == 1);
        assertEquals(Collections.singletonList(3), results);
        assertEquals("code", LoginStore.getInstance().getLastLoginType());
        // Cleared so the counting callback isn't reached by the next start or by later tests.
        LoginCallbackHolder.Companion.setCallback(null);

        // A second start with no listener at all: idling the main looper runs whatever it posted,
        // and the test fails if that throws.
        new StrategyContext(activity, null).start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new phone, and one-key login fetching its number, the fetch answered by request. */
    private static void fetchingPhone(Consumer<OneKeyPhoneCallback> request) {
        // The phone is marked new before the strategy starts; only isEnabled, isGettingPhone and
        // requestPhone are overridden, and the rest keep OneKeyInfo's defaults.
        LoginStore.getInstance().setNewPhone(true);
        ThirdPartyLoginHelper.setOneKeyInfo(new OneKeyInfo() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isGettingPhone() {
                return true;
            }

            @Override
            public void requestPhone(OneKeyPhoneCallback callback) {
                // Passing the callback to the test's consumer lets each test decide how the fetch
                // is answered.
                request.accept(callback);
            }
        });
    }

    @Test
    public void aPhoneFetchWithoutANumberRecommendsOnceOnly() throws Exception {
        fetchingPhone(callback -> callback.onSuccess(new OneKeyPhoneModel("")));
        new StrategyContext(activity, (code, data) -> results.add(code)).start();
        // Real time passes, 1800 ms, so any delayed second report can come due; idling then runs
        // what the main looper queued before the single code is checked.
        Thread.sleep(1800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(0), results);
    }

    @Test
    public void aPhoneFetchThatFailsTimesOutAndEndsItsTimer() {
        List<OneKeyPhoneCallback> pending = new ArrayList<>();
        fetchingPhone(callback -> {
            // kept, as the SDK keeps it, so its timer is not collected
            pending.add(callback);
            callback.onError(null);
        });
        // Threads alive before the start. The wait below ends only once a code is reported and no
        // Timer- thread missing from this set is still alive.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new StrategyContext(activity, (code, data) -> results.add(code)).start();
        runUntil(() -> !results.isEmpty() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
        assertEquals(Collections.singletonList(0), results);
    }
}
