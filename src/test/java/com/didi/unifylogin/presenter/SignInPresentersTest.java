package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.standin.LoginServerStandIn;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.LoginPageState;
import com.didi.unifylogin.view.ability.CodeInputView;
import com.didi.unifylogin.view.ability.CodeVerifyView;
import com.didi.unifylogin.view.ability.PasswordView;
import com.didi.unifylogin.view.ability.PhoneView;
import com.didi.unifylogin.view.contract.CheckIdentityView;
import com.didi.unifylogin.view.contract.EmailSignInView;
import com.didi.unifylogin.view.contract.PhoneLoginView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SignInPresentersTest extends LoginTestBase {
    private static boolean tracked(String id) {
        return OmegaSDK.trackedEvents().stream().anyMatch(e -> id.equals(e.id));
    }

    @Test
    public void phoneEntryRoutesTheOnlyRoleByItsLoginType() {
        server.addAccount("13800000000").loginType = 2;
        server.account("13800000000").roles.set(0, 7);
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
    @Test
    public void codeSignInStoresTheSessionOrShowsTheServerError() {
        CodeVerifyView wrong = fake(CodeVerifyView.class, "getCode", "x");
        LoginInfo.of(wrong).setCell("13800000000");
        new SignInByCodePresenter(wrong, ctx).submitCode();
        runUntil(() -> !calls(wrong, "clearCode").isEmpty());
        assertEquals("A code was sent to 13800000000", calls(wrong, "showError").get(0)[0]);

        String code = server.codeSentTo("13800000000");
        CodeVerifyView view = fake(CodeVerifyView.class, "getCode", code);
        LoginInfo.of(view).setCell("13800000000");
        new SignInByCodePresenter(view, ctx).submitCode();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "finish").get(0)[0]);
        assertEquals(String.valueOf(server.account("13800000000").uid), LoginStore.getInstance().getUid());
        assertFalse(LoginStore.getInstance().getTicket().isEmpty());
        assertEquals(code, server.requests("signInByCode").get(1).get("code").getAsString());
    }

    @Test
    public void passwordCaptchaIsRetriedWithTheSamePassword() {
        server.addAccount("13800000000").password = "right";
        PasswordView view = fake(PasswordView.class);
        LoginInfo data = LoginInfo.of(view);
        data.setCell("13800000000");
        SignInByPasswordPresenter presenter = new SignInByPasswordPresenter(view, ctx);
        presenter.retryPendingPassword();
        presenter.onInput("secret");
        runUntil(() -> !calls(view, "showPasswordError").isEmpty());
        presenter.onInput("secret");
        runUntil(() -> data.getState() == LoginState.STATE_CAPTCHA);

        LoginPageState.isVisible = true;
        presenter.retryPendingPassword();
        runUntil(() -> server.requests("signInByPassword").size() == 3);
        assertEquals("secret", server.requests("signInByPassword").get(2).get("password").getAsString());
        assertEquals(LoginScene.SCENE_PWD_LOGIN.getSceneNum(), server.requests("signInByPassword").get(0).get("scene").getAsInt());
        LoginPageState.isVisible = false;
    }

    @Test
    public void faceSignInHandsTheVerifySessionToTheAppsPersonCheck() {
        new HeadApplicationDelegate().onCreate((Application) ctx);
        server.addAccount("13800000000").loginType = 4;
        CheckIdentityView view = fake(CheckIdentityView.class);
        LoginInfo.of(view).setCell("13800000000");
        new FaceSignInPresenter(view, ctx).signInByFace();
        runUntil(() -> shadowOf((Application) ctx).peekNextStartedActivity() != null);

        // no login screen to replace: the person-check page opens on its own
        Intent page = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(LoginFlow.IDENTITY.name(), page.getStringExtra(AbsLoginBaseActivity.EXTRA_FLOW));
        assertEquals(LoginState.STATE_CODE.name(), page.getStringExtra(AbsLoginBaseActivity.EXTRA_STATE));
        assertEquals(LoginInfo.of(view).getSessionId(), LoginStore.getInstance().getVerifySessionId());
        assertEquals(0, server.requests("signInByFace").get(0).getAsJsonArray("policy_id_list").size());
    }

    @Test
    public void identityCheckGoesOnToFaceSignIn() {
        LoginServerStandIn.Account account = server.addAccount("13800000000");
        account.name = "Li";
        account.idNo = "110";
        CheckIdentityView view = fake(CheckIdentityView.class, "getName", "Li", "getIdNo", "110");
        LoginInfo.of(view).setCell("13800000000");
        new CheckIdentityPresenter(view, ctx).checkIdentity();
        runUntil(() -> LoginInfo.of(view).getState() == LoginState.STATE_CODE);

        assertEquals(1, calls(view, "onSignInStart").size());
        assertEquals("110", server.requests("checkUserIdentity").get(0).get("idNo").getAsString());

        CheckIdentityView failed = fake(CheckIdentityView.class, "getName", "Li", "getIdNo", "111");
        LoginInfo.of(failed).setCell("13800000000");
        new CheckIdentityPresenter(failed, ctx).checkIdentity();
        runUntil(() -> !calls(failed, "showDialog").isEmpty());
        assertEquals("The name or ID number does not match", calls(failed, "showDialog").get(0)[0]);
    }

    @Test
    public void identitySignInStoresTheSession() {
        server.addAccount("13800000000").identityChecked = true;
        com.didi.unifylogin.base.view.ability.IdentityView view = fake(com.didi.unifylogin.base.view.ability.IdentityView.class);
        LoginInfo.of(view).setCell("13800000000");
        new SignInByIdentityPresenter(view, ctx).signInByIdentity();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertTrue(LoginSession.getInstance().isLogin());
        assertFalse(calls(view, "hideLoading").isEmpty());
        assertEquals("13800000000", server.requests("signInByIdentity").get(0).get("cell").getAsString());
    }

    @Test
    public void emailSignInChecksTheEmailFirst() {
        EmailSignInView bad = fake(EmailSignInView.class, "getEmail", "ab");
        new SignInByEmailPresenter(bad, ctx).signInByEmail();
        assertEquals(ctx.getString(R.string.login_unify_input_right_email), calls(bad, "showError").get(0)[0]);

        server.addAccount("13800000000").email = "a@b.c";
        server.sendCode("13800000000");
        EmailSignInView view = fake(EmailSignInView.class, "getEmail", "a@b.c");
        LoginInfo.of(view).setCell("13800000000");
        LoginInfo.of(view).setCode(server.codeSentTo("13800000000"));
        new SignInByEmailPresenter(view, ctx).signInByEmail();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertTrue(LoginSession.getInstance().isLogin());
        assertEquals(1, server.requests("signInByCode").size());
        assertEquals("a@b.c", server.requests("signInByCode").get(0).get("email").getAsString());
    }

    @Test
    public void idCodeSignInShowsAFailedIdCheck() {
        server.addAccount("13800000000").idNo = "8";
        server.sendCode("13800000000");
        CodeInputView view = fake(CodeInputView.class, "getFirstName", "A", "getLastName", "B", "getIdNum", "9");
        LoginInfo.of(view).setCell("13800000000");
        LoginInfo.of(view).setCode(server.codeSentTo("13800000000"));
        new SignInByIdCodePresenter(view, ctx).signIn();
        runUntil(() -> !calls(view, "showError").isEmpty());
        assertEquals("The name or ID number does not match", calls(view, "showError").get(0)[0]);
        assertTrue(tracked("tone_p_x_idcheck_fail_sw"));
        assertEquals("9", server.requests("signInByCode").get(0).get("idNum").getAsString());
    }
}
