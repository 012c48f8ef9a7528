/*
 * Adds a test delegate to the ServiceRegistry by reflection. It then checks that an
 * ActivityDelegateManager built for an activity loads that delegate and forwards dispatchCreate to
 * its onCreate.
 */
package com.didi.sdk.app.delegate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didichuxing.foundation.services.ServiceRegistry;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app registers no activity delegate, so this one is added to the service table the
 * way the table's own entries are; the manager then loads it and forwards the lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDelegateManagerTest {
    /**
     * Static, because the registry's factory creates the delegate and the test has no reference to
     * it.
     */
    static final List<Object> seen = new ArrayList<>();

    /**
     * The alias is what getBizInfo().getDepId() must return, as the final assertion checks.
     */
    @ServiceProvider(alias = "biz1")
    public static class Recorder extends ActivityDelegate {
        @Override
        public void onCreate(Activity activity) {
            seen.add(activity);
            seen.add(getBizInfo().getDepId());
        }
    }

    @Test
    public void registeredDelegateGetsItsBizInfoAndTheActivityCallbacks() throws Exception {
        // register is not public, so it is looked up and opened by reflection. invoke with a null
        // receiver works only because it is static.
        Method register = ServiceRegistry.class.getDeclaredMethod("register", Class.class, Class.class,
                Callable.class);
        register.setAccessible(true);
        register.invoke(null, ActivityDelegate.class, Recorder.class, (Callable<Recorder>) Recorder::new);

        // The activity is only built, not created, so the onCreate the delegate sees comes from
        // dispatchCreate alone.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityDelegateManager manager = new ActivityDelegateManager(activity);
        manager.dispatchCreate();
        // The order shows that onCreate received this activity and then read the alias.
        assertEquals(List.of(activity, "biz1"), seen);
    }
}
