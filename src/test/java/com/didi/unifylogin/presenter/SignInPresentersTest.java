package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.verifycode.VerifyCodeResult;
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
    @Test
    public void oneKeyLoginStartsTheCarrierPage() {
        List<Activity> started = new ArrayList<>();
        ThirdPartyLoginHelper.setOneKeyInfo(new OneKeyInfo() {
            @Override
            public void start(Activity activity, LoginCallback callback) {
                started.add(activity);
            }
        });
        PhoneLoginView view = fake(PhoneLoginView.class, "isLawChecked", true);
        new PhoneLoginPresenter(view, ctx).onLoginClick();

        assertEquals(1, started.size());
        assertNull(started.get(0));
        assertEquals(1, calls(view, "showLoading").size());
    }

    @Test
    public void codeSignInStoresTheSessionOrShowsTheServerError() {
        server.answer("signInByCode", "{\"errno\":0,\"ticket\":\"t1\",\"uid\":5}");
        CodeVerifyView view = fake(CodeVerifyView.class, "getCode", "123456");
        LoginInfo.of(view).setCell("13800000000");
        new SignInByCodePresenter(view, ctx).submitCode();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "finish").get(0)[0]);
        assertEquals("t1", LoginStore.getInstance().getTicket());
        assertEquals("5", LoginStore.getInstance().getUid());
        assertEquals("123456", server.requests("signInByCode").get(0).get("code").getAsString());

        server.answer("signInByCode", "{\"errno\":40100,\"error\":\"x\"}");
        CodeVerifyView wrong = fake(CodeVerifyView.class, "getCode", "000000");
        new SignInByCodePresenter(wrong, ctx).submitCode();
        runUntil(() -> !calls(wrong, "clearCode").isEmpty());
        assertEquals("x", calls(wrong, "showError").get(0)[0]);
    }

    @Test
    public void passwordCaptchaIsRetriedWithTheSamePassword() {
        server.answer("signInByPassword", "{\"errno\":41002}");
        PasswordView view = fake(PasswordView.class);
        LoginInfo data = LoginInfo.of(view);
        data.setCell("13800000000");
        SignInByPasswordPresenter presenter = new SignInByPasswordPresenter(view, ctx);
        presenter.retryPendingPassword();
        presenter.onInput("secret");
        runUntil(() -> data.getState() == LoginState.STATE_CAPTCHA);

        LoginPageState.isVisible = true;
        presenter.retryPendingPassword();
        runUntil(() -> server.requests("signInByPassword").size() == 2);
        assertEquals("secret", server.requests("signInByPassword").get(1).get("password").getAsString());
        assertEquals(LoginScene.SCENE_PWD_LOGIN.getSceneNum(), server.requests("signInByPassword").get(0).get("scene").getAsInt());
        LoginPageState.isVisible = false;
    }

    @Test
    public void faceSignInHandsTheVerifySessionToTheHost() {
        server.answer("signInByFace", "{\"errno\":41030,\"sessionId\":\"s1\",\"accessToken\":\"t1\"}");
        List<VerifyCodeResult> results = new ArrayList<>();
        LoginListenerRegistry.setVerifyCodeListener((result, listener) -> results.add(result));
        CheckIdentityView view = fake(CheckIdentityView.class);
        new FaceSignInPresenter(view, ctx).signInByFace();
        runUntil(() -> !results.isEmpty());

        assertEquals(30008, results.get(0).getType());
        assertEquals("s1", results.get(0).getSessionId());
        assertEquals("t1", results.get(0).getAccessToken());
        assertEquals("s1", LoginInfo.of(view).getSessionId());
        assertEquals(0, server.requests("signInByFace").get(0).getAsJsonArray("policy_id_list").size());
    }

    @Test
    public void identityCheckGoesOnToFaceSignIn() {
        server.answer("checkUserIdentity", "{\"errno\":0}").answer("signInByFace", "{\"errno\":0,\"ticket\":\"tf\"}");
        CheckIdentityView view = fake(CheckIdentityView.class, "getName", "Li", "getIdNo", "110");
        new CheckIdentityPresenter(view, ctx).checkIdentity();
        runUntil(() -> !calls(view, "finish").isEmpty());

        assertEquals(1, calls(view, "onSignInStart").size());
        assertEquals("tf", LoginStore.getInstance().getTicket());
        assertEquals("110", server.requests("checkUserIdentity").get(0).get("idNo").getAsString());

        server.answer("checkUserIdentity", "{\"errno\":41010}");
        CheckIdentityView failed = fake(CheckIdentityView.class);
        new CheckIdentityPresenter(failed, ctx).checkIdentity();
        runUntil(() -> !calls(failed, "showDialog").isEmpty());
        assertEquals(ctx.getString(R.string.login_unify_check_identity_fail), calls(failed, "showDialog").get(0)[0]);
    }

    @Test
    public void identitySignInStoresTheSession() {
        server.answer("signInByIdentity", "{\"errno\":0,\"ticket\":\"ti\"}");
        com.didi.unifylogin.base.view.ability.IdentityView view = fake(com.didi.unifylogin.base.view.ability.IdentityView.class);
        LoginInfo.of(view).setCell("13800000000");
        new SignInByIdentityPresenter(view, ctx).signInByIdentity();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals("ti", LoginStore.getInstance().getTicket());
        assertFalse(calls(view, "hideLoading").isEmpty());
        assertEquals("13800000000", server.requests("signInByIdentity").get(0).get("cell").getAsString());
    }

    @Test
    public void emailSignInChecksTheEmailFirst() {
        EmailSignInView bad = fake(EmailSignInView.class, "getEmail", "ab");
        new SignInByEmailPresenter(bad, ctx).signInByEmail();
        assertEquals(ctx.getString(R.string.login_unify_input_right_email), calls(bad, "showError").get(0)[0]);

        server.answer("signInByCode", "{\"errno\":0,\"ticket\":\"te\"}");
        EmailSignInView view = fake(EmailSignInView.class, "getEmail", "a@b.c");
        new SignInByEmailPresenter(view, ctx).signInByEmail();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals("te", LoginStore.getInstance().getTicket());
        assertEquals(1, server.requests("signInByCode").size());
        assertEquals("a@b.c", server.requests("signInByCode").get(0).get("email").getAsString());
    }

    @Test
    public void idCodeSignInShowsAFailedIdCheck() {
        server.answer("signInByCode", "{\"errno\":41010,\"error\":\"bad\"}");
        CodeInputView view = fake(CodeInputView.class, "getFirstName", "A", "getLastName", "B", "getIdNum", "9");
        new SignInByIdCodePresenter(view, ctx).signIn();
        runUntil(() -> !calls(view, "showError").isEmpty());
        assertEquals("bad", calls(view, "showError").get(0)[0]);
        assertTrue(tracked("tone_p_x_idcheck_fail_sw"));
        assertEquals("9", server.requests("signInByCode").get(0).get("idNum").getAsString());
    }
}
