package com.didi.unifylogin;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.api.o;

import com.didi.unifylogin.standin.LoginServerStandIn;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.LoginActivity;
import com.didi.unifylogin.view.page.CodeVerifyFragment;
import com.didi.unifylogin.view.page.PhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A test with the login settings reset, the sign-in server stand-in on 127.0.0.1 and the app's context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LoginTestBase {
    protected LoginServerStandIn server;
    protected Context ctx;
    protected LoginActivity screen;

    @Before
    public void startServer() throws Exception {
        LoginTestSupport.reset();
        server = new LoginServerStandIn();
        System.setProperty("unifylogin.baseUrl", server.url());
        ctx = RuntimeEnvironment.getApplication();
        LoginStore.init(ctx);
    }

    @After
    public void stopServer() {
        System.clearProperty("unifylogin.baseUrl");
        server.close();
    }

    /** The login screen a host opens through the facade, at the state given or at its flow's start. */
    protected LoginActivity open(LoginFlow flow, LoginState state) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        o.a().c(host, 1, flow);
        return start(host, state);
    }

    /** Starts the login screen the host asked for. */
    protected LoginActivity start(Activity host, LoginState state) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        if (state != null) {
            intent.putExtra(AbsLoginBaseActivity.EXTRA_STATE, state.name());
        }
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        return screen;
    }

    /** The login entry a host opens through the facade, at its phone page. */
    protected void openEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        o.a().b(host, 7, null);
        start(host, null);
        page(PhoneFragment.class);
    }

    /** From the login entry: the phone page, its law box ticked, then next with the number. */
    protected void enterPhone(String cell) {
        openEntry();
        tap(R.id.cb_law);
        type(R.id.login_unify_page_input, cell);
        tap(R.id.login_unify_page_next);
    }

    /** Waits until the screen shows a page of the type. */
    protected <T extends Fragment> T page(Class<T> type) {
        runUntil(() -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container);
            return type.isInstance(page) && page.getView() != null;
        });
        return type.cast(screen.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container));
    }

    protected void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /** The text the view shows, null when it is hidden. */
    protected String shown(int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Waits until the page's error line shows the text. */
    protected void awaitError(String text) {
        runUntil(() -> text.equals(shown(R.id.login_unify_page_error)));
    }

    /** Waits until the screen closed with the result. */
    protected void awaitResult(int code) {
        runUntil(screen::isFinishing);
        assertEquals(code, shadowOf(screen).getResultCode());
    }

    /** A new account of the server, signed in from the login entry with the code it was sent. */
    protected LoginServerStandIn.Account logIn(String cell) {
        LoginServerStandIn.Account account = server.addAccount(cell);
        signIn(cell);
        return account;
    }

    /** Signs the number in from the login entry with the code it was sent. */
    protected void signIn(String cell) {
        enterPhone(cell);
        page(CodeVerifyFragment.class);
        type(R.id.login_unify_page_input, server.codeSentTo(cell));
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
    }
}
