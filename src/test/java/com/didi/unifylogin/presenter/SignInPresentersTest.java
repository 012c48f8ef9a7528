package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.LoginTestSupport.LoginServer;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.PhoneView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInPresentersTest {
    private LoginServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.reset();
        server = new LoginServer();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static boolean tracked(String id) {
        return OmegaSDK.trackedEvents().stream().anyMatch(e -> id.equals(e.id));
    }

    @Test
    public void phoneEntryRoutesTheOnlyRoleByItsLoginType() {
        server.answer("gateKeeper", "{\"errno\":0,\"usertype\":1,\"roles\":[{\"id\":7,\"login_type\":2}]}");
        PhoneView view = fake(PhoneView.class, "isLawChecked", true, "getCell", "13800000000");
        new LoginPhonePresenter(view, ctx).onNextClick();
        LoginInfo data = LoginInfo.of(view);
        runUntil(() -> data.getState() != null);

        assertEquals(LoginState.STATE_PASSWORD, data.getState());
        assertEquals(LoginScene.SCENE_PWD_LOGIN, data.getScene());
        assertEquals(7, LoginStore.getInstance().getRoleId());
        assertFalse(LoginStore.getInstance().isMultiRole());
        assertEquals("13800000000", server.requests("gateKeeper").get(0).get("cell").getAsString());
    }

    @Test
    public void phoneEntryWithoutTheLawTickedSendsNothing() {
        PhoneView view = fake(PhoneView.class, "isLawChecked", false, "getCell", "13800000000");
        new LoginPhonePresenter(view, ctx).onNextClick();

        assertEquals(1, calls(view, "showLawTip").size());
        assertTrue(tracked("tone_p_x_law_confm_sw"));
        assertTrue(server.requests("gateKeeper").isEmpty());
    }
}
