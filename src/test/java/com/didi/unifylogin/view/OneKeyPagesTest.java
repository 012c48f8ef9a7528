package com.didi.unifylogin.view;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.g;
import com.didi.unifylogin.api.m;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.HalfScreenTopInfoView;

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
        LoginTestSupport.reset();
        LoginStore.init(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity start(LoginState state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(AbsLoginBaseActivity.EXTRA_STATE, state.name());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void halfScreenPageTicksTheStoredAgreementAndClosesOnTheMask() {
        LoginConfig.setSupportOneKeyLogin(true);
        LoginStore.getInstance().setLawAgreed(true);
        LoginActivity activity = start(LoginState.STATE_ONE_KEY_HALF_SCREEN);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_law)).isChecked());
        assertEquals(View.GONE, activity.getTitleBar().getVisibility());

        activity.findViewById(R.id.mask_view).performClick();
        assertTrue(activity.isFinishing());

        LoginStore.getInstance().setLawAgreed(false);
        LoginActivity second = start(LoginState.STATE_ONE_KEY_HALF_SCREEN);
        assertFalse(((CheckBox) second.findViewById(R.id.cb_law)).isChecked());
    }

    @Test
    public void bindPageAsksItsPresenter() {
        LoginActivity activity = start(LoginState.STATE_INPUT_PHONE);
        OneKeyBindFragment page = new OneKeyBindFragment();
        LoginPresenter presenter = fake(LoginPresenter.class);
        page.presenter = presenter;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_unify_fragment_container, page).commitNow();

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(1, calls(presenter, "onNextClick").size());
        assertEquals(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN, page.messager.getScene());
        assertTrue(page.messager.isNeedBind());
        activity.findViewById(R.id.login_unify_other_phone_way).performClick();
        assertEquals(LoginState.STATE_BIND_THIRD_PHONE, calls(presenter, "transform").get(0)[0]);
        page.clearSpannable(null);
    }

    @Test
    public void halfScreenTopShowsTheHostTitleAndLogo() {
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
        try {
            HalfScreenTopInfoView top = new HalfScreenTopInfoView(RuntimeEnvironment.getApplication());
            TextView title = top.findViewById(R.id.top_title);
            assertEquals("Host title", title.getText().toString());
            assertEquals("Host subtitle", ((TextView) top.findViewById(R.id.top_subtitle)).getText().toString());
            top.setTitle("T");
            assertEquals("T", title.getText().toString());
            assertEquals(View.VISIBLE, ((ImageView) top.findViewById(R.id.top_image)).getVisibility());
        } finally {
            g.a(null);
        }
    }
}
