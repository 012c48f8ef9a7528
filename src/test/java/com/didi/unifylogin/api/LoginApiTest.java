/*
 * Checks that the hook a host sets through o.d().a receives each LoginActivity as it is created.
 * The hook is cleared in a finally block, so it does not stay set on the shared facade for later
 * tests.
 */
package com.didi.unifylogin.api;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

    @Before
    public void setUp() {
        // Puts the login settings back to their defaults, as LoginTestSupport.reset does for every
        // login test.
        LoginTestSupport.reset();
    }

    @Test
    public void theHostsHookGetsEachLoginScreenAsItIsCreated() {
        List<FragmentActivity> created = new ArrayList<>();
        // The override calls super first and then records the activity it is given.
        o.d().a(new LoginListeners.o() {
            @Override
            public void a(Bundle bd, FragmentActivity activity) {
                super.a(bd, activity);
                created.add(activity);
            }
        });
        try {
            // Builds the login screen directly with the STATE_INPUT_PHONE state, with no host
            // activity.
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new android.content.Intent(
                    RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(
                    com.didi.unifylogin.base.view.AbsLoginBaseActivity.EXTRA_STATE, "STATE_INPUT_PHONE")).setup().get();
            // The hook got the very screen that was built, not a copy or another activity.
            assertSame(activity, created.get(0));
        } finally {
            o.d().a((LoginListeners.o) null);
        }
    }
}
