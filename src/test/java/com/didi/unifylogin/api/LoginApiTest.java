package com.didi.unifylogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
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
        LoginTestSupport.reset();
    }

    @Test
    public void theAppsSettingsAndTheLoggedInUserGoThroughTheApi() {
        j config = new j(121026);
        config.b = LoginCountryEnum.CHAIN.getCountryId();
        o.a(RuntimeEnvironment.getApplication(), config);
        o.d().a(true);
        o.d().b(true);
        o.d().a("Terms");
        o.d().b("https://terms");
        List<FragmentActivity> created = new ArrayList<>();
        o.d().a(new LoginListeners.o() {
            @Override
            public void a(Bundle bd, FragmentActivity activity) {
                super.a(bd, activity);
                created.add(activity);
                ((com.didi.unifylogin.base.view.a.a_2) activity).b(false);
                assertEquals(android.view.View.GONE, ((LoginActivity) activity).getTitleBar().getVisibility());
            }
        });
        assertSame(config, o.e());
        assertEquals(121026, LoginConfig.getAppId());
        assertTrue(LoginConfig.isSupportOneKeyLogin() && LoginConfig.isCustomKeyboardEnabled());
        assertEquals("https://terms", LoginConfig.getLawUrl());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(
                com.didi.unifylogin.base.view.AbsLoginBaseActivity.EXTRA_STATE, "STATE_INPUT_PHONE")).setup().get();
        assertSame(activity, created.get(0));

        assertEquals("", o.b().d());
        LoginStatusData status = new LoginStatusData();
        status.ticket = "tk";
        status.uid = "42";
        status.cell = "13800000000";
        LoginStore.getInstance().saveStatusData(status);
        assertEquals("13800000000", o.b().b());
        assertEquals("tk", o.b().c());
        assertEquals("42", o.b().d());
        assertEquals("tk", LoginSession.getInstance().getToken());
        o.d().a((LoginListeners.o) null);
    }
}
