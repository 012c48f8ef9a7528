package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.standin.LoginServerStandIn;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.EmailSignInView;
import com.didi.unifylogin.view.ability.LoginFailView;
import com.didi.unifylogin.view.ability.ResetPasswordView;
import com.didi.unifylogin.view.contract.SetPasswordView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;

public class RecoveryPresentersTest extends LoginTestBase {
    @Test
    public void forgottenPasswordCodeLeadsToTheNewPassword() {
        server.addAccount("13800000000");
        server.sendCode("13800000000");
        String code = server.codeSentTo("13800000000");
        LoginFailView view = fake(LoginFailView.class, "getCode", code);
        LoginInfo.of(view).setCell("13800000000");
        new LoginFailPresenter(view, ctx).submitCode();
        runUntil(() -> LoginInfo.of(view).getState() != null);
        assertEquals(LoginState.STATE_SET_PWD, LoginInfo.of(view).getState());
        assertEquals(code, server.requests("forgetPassword").get(0).get("code").getAsString());

        EmailSignInView bad = fake(EmailSignInView.class, "getEmail", "ab");
        new ForgetPasswordByEmailPresenter(bad, ctx).submitEmail();
        assertEquals(ctx.getString(R.string.login_unify_input_right_email), calls(bad, "showError").get(0)[0]);
        assertEquals(1, server.requests("forgetPassword").size());
    }

    @Test
    public void resetPasswordSignsIn() {
        server.addAccount("13800000000");
        server.sendCode("13800000000");
        ResetPasswordView view = fake(ResetPasswordView.class);
        LoginInfo.of(view).setCell("13800000000");
        LoginInfo.of(view).setCode(server.codeSentTo("13800000000"));
        new ResetPasswordPresenter(view, ctx).resetPassword("new-pass");
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "finish").get(0)[0]);
        assertEquals("new-pass", server.account("13800000000").password);
        assertFalse(LoginStore.getInstance().getTicket().isEmpty());
        assertEquals("new-pass", server.requests("forgetPassword").get(0).get("newPassword").getAsString());
    }

    @Test
    public void setPasswordFinishesOnlyOnSuccess() {
        LoginServerStandIn.Account account = logIn("13800000000");
        SetPasswordView view = fake(SetPasswordView.class);
        new SetPasswordPresenter(view, ctx).submitPassword("p1");
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "finishWithResult").get(0)[0]);
        assertEquals("p1", account.password);

        LoginStore.getInstance().clearLoginInfo();
        SetPasswordView failed = fake(SetPasswordView.class);
        new SetPasswordPresenter2(failed, ctx).setPassword("p2");
        runUntil(() -> !calls(failed, "showError").isEmpty());
        assertTrue(calls(failed, "finish").isEmpty());
        assertTrue(OmegaSDK.trackedEvents().stream().anyMatch(e -> "tone_p_x_login_fail_sw".equals(e.id)));
        assertEquals("p2", server.requests("setPassword").get(1).get("newPassword").getAsString());
    }
}
