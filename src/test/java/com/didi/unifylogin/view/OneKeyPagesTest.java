/*
 * Checks, under Robolectric, the one-key login pages that LoginActivity opens for a given
 * LoginState: the half-screen page's texts, agreement checkbox and mask close, and the bind page's
 * switch to phone entry. Each test starts from reset LoginTestSupport state and a LoginStore
 * initialised on the test application. The activity is then built through start, which passes the
 * state by name and flushes pending fragment transactions so page views can be looked up at once.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.g;
import com.didi.unifylogin.api.m;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.page.PhoneFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyPagesTest {

    @Before
    public void setUp() {
        // The reset comes first so values stored by an earlier test in the same process, such as
        // the agreement flag, cannot leak in.
        LoginTestSupport.reset();
        LoginStore.init(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity start(LoginState state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(AbsLoginBaseActivity.EXTRA_STATE, state.name());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Without this flush, the fragment commit made during setup may not have run yet, and
        // findViewById for page views could return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void halfScreenPageShowsTheHostTitleTicksTheStoredAgreementAndClosesOnTheMask() {
        LoginConfig.setSupportOneKeyLogin(true);
        // The agreement is stored as accepted, so the page's checkbox is expected to start ticked.
        LoginStore.getInstance().setLawAgreed(true);
        // The m passed to g.a returns an icon resource from k and the two texts from l and m that
        // the assertions below expect on the page; n and o return null.
        g.a(new m() {
            @Override
            public int k(android.content.Context context) {
                return R.drawable.login_unify_icon_close;
            }

            @Override
            public String l(android.content.Context context) {
                return "Host title";
            }

            @Override
            public String m(android.content.Context context) {
                return "Host subtitle";
            }

            @Override
            public String n(android.content.Context context) {
                return null;
            }

            @Override
            public String o(android.content.Context context) {
                return null;
            }
        });
        LoginActivity activity;
        try {
            activity = start(LoginState.STATE_ONE_KEY_HALF_SCREEN);
        } finally {
            // Clearing inside finally runs even when start throws, so later tests never see this
            // m.
            g.a(null);
        }
        assertEquals("Host title", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals("Host subtitle", ((TextView) activity.findViewById(R.id.top_subtitle)).getText().toString());
        // The top image is expected to be visible while k returns a drawable resource.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_image).getVisibility());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_law)).isChecked());
        // The half-screen page is expected to hide the activity's own title bar.
        assertEquals(View.GONE, activity.getTitleBar().getVisibility());

        activity.findViewById(R.id.mask_view).performClick();
        assertTrue(activity.isFinishing());

        // A second launch with the agreement stored as false shows that the checkbox follows the
        // store rather than a fixed default; g has already been cleared, so this launch runs
        // without the host m.
        LoginStore.getInstance().setLawAgreed(false);
        LoginActivity second = start(LoginState.STATE_ONE_KEY_HALF_SCREEN);
        assertFalse(((CheckBox) second.findViewById(R.id.cb_law)).isChecked());
    }

    @Test
    public void theBindPagesOtherWayOpensThePhoneEntry() {
        LoginActivity activity = start(LoginState.STATE_THIRD_ONE_KEY_BIND);
        activity.findViewById(R.id.login_unify_other_phone_way).performClick();
        // The click commits a fragment transaction, so it is flushed before the container is
        // inspected.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container)
                instanceof PhoneFragment);
    }
}
