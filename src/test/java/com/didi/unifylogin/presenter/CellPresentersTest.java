package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.listener.a.c_2;
import com.didi.unifylogin.standin.LoginServerStandIn;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.ChangeCellView;
import com.didi.unifylogin.view.contract.NewCellView;
import com.didi.unifylogin.view.contract.OldPhoneView;
import com.didi.unifylogin.view.contract.PhoneCodeView;
import com.didi.unifylogin.view.contract.SetCellView;
import com.didi.unifylogin.view.contract.VerifyView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CellPresentersTest extends LoginTestBase {
    @Test
    public void newCellInputMovesOnOnlyForAnotherNumber() {
        LoginStore.init(ctx);
        LoginStore.getInstance().setCell("13800000000");
        NewCellView same = fake(NewCellView.class, "getInputCell", "138 0000 0000");
        new NewCellInputPresenter(same, ctx).submitNewCell();
        assertEquals(ctx.getString(R.string.login_unify_str_input_new_phone), ShadowToast.getTextOfLatestToast());
        assertNull(LoginInfo.of(same).getState());

        NewCellView view = fake(NewCellView.class, "getInputCell", "13800000001");
        new NewCellInputPresenter(view, ctx).submitNewCell();
        assertEquals("13800000001", LoginInfo.of(view).getNewCell());
        assertEquals(LoginState.STATE_NEW_CODE, LoginInfo.of(view).getState());
    }

    @Test
    public void newCellCodeIsVerified() {
        server.sendCode("13800000001");
        VerifyView wrong = fake(VerifyView.class, "getCode", "x");
        LoginInfo.of(wrong).setNewCell("13800000001");
        new VerifyNewCellPresenter(wrong, ctx).submit();
        runUntil(() -> !calls(wrong, "showCodeError").isEmpty());
        assertTrue(calls(wrong, "finish").isEmpty());

        VerifyView view = fake(VerifyView.class, "getCode", server.codeSentTo("13800000001"));
        LoginInfo.of(view).setNewCell("13800000001");
        new VerifyNewCellPresenter(view, ctx).submit();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "finish").get(0)[0]);
        assertTrue(LoginInfo.of(view).getVerifyCodeKey().startsWith("k"));
    }

    @Test
    public void cellChangeIsConfirmedThenStored() {
        logIn("13800000000").cellChangedAt = System.currentTimeMillis();
        server.sendCode("13800000002");
        PhoneCodeView view = fake(PhoneCodeView.class, "getCode", server.codeSentTo("13800000002"));
        LoginInfo data = LoginInfo.of(view);
        data.setCell("13800000000");
        data.setNewCell("13800000002");
        new ChangeCellPresenter2(view, ctx).submit();
        runUntil(() -> !calls(view, "showDialog").isEmpty());
        Object[] dialog = calls(view, "showDialog").get(0);
        assertEquals(6, dialog.length);
        assertEquals(ctx.getString(R.string.login_unify_confirm_set_phone), dialog[0]);
        assertEquals("The number of this account changed within 30 days", dialog[1]);
        assertTrue(server.requests("setCell").get(0).get("checkChangeable").getAsBoolean());

        ((View.OnClickListener) dialog[4]).onClick(null);
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertFalse(server.requests("setCell").get(1).get("checkChangeable").getAsBoolean());
        assertEquals("13800000002", LoginStore.getInstance().getCell());
        assertEquals(-1, calls(view, "finish").get(0)[0]);
    }

    @Test
    public void cellChangeWithIdentityStoresTheNewCell() {
        LoginServerStandIn.Account account = logIn("13800000000");
        account.identityRequired = true;
        account.name = "Li";
        account.idNo = "110";
        server.sendCode("13800000003");
        SetCellView view = fake(SetCellView.class, "getName", "Li", "getIdNo", "110");
        LoginInfo data = LoginInfo.of(view);
        data.setCell("13800000000");
        data.setNewCell("13800000003");
        data.setNewCode(server.codeSentTo("13800000003"));
        new SetCellPresenter2(view, ctx).submitNewCell();
        runUntil(() -> !calls(view, "finish").isEmpty());
        assertEquals(-1, calls(view, "setResultCode").get(0)[0]);
        assertEquals("13800000003", LoginStore.getInstance().getCell());
        assertEquals(1, server.requests("setCell").get(0).get("verifyType").getAsInt());
    }

    @Test
    public void certificationOpensOncePerTap() {
        List<c_2> opened = new ArrayList<>();
        j config = new j(1);
        config.g = opened::add;
        o.a(RuntimeEnvironment.getApplication(), config);
        ChangeCellView view = fake(ChangeCellView.class);
        LoginInfo.of(view).setWebUrl("https://x");
        ChangeCellPresenter presenter = new ChangeCellPresenter(view, ctx);
        presenter.openCertification2();
        presenter.openCertification2();
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).a().startsWith("https://x?token="));

        ChangeCellView noUrl = fake(ChangeCellView.class);
        new ChangeCellPresenter(noUrl, ctx).openCertification2();
        assertEquals(R.string.login_unify_net_error, calls(noUrl, "showError").get(0)[0]);
        assertEquals(1, opened.size());
    }

    @Test
    public void lostPhoneGoesToTheIdentityPage() {
        OldPhoneView view = fake(OldPhoneView.class);
        new OldPhoneNumberPresenter(view, ctx).onLostPhoneClick();
        assertEquals(LoginScene.SCENE_CERTIFICATION_LOGIN, LoginInfo.of(view).getScene());
        assertEquals(LoginState.STATE_IDENTITY_PHONE, LoginInfo.of(view).getState());
        assertTrue(OmegaSDK.trackedEvents().stream().anyMatch(e -> "pub_mobile_phone_lost_ck".equals(e.id)));

        com.didi.unifylogin.base.view.ability.CheckIdentityView check =
                fake(com.didi.unifylogin.base.view.ability.CheckIdentityView.class);
        LoginInfo.of(check).setCell("13800000000");
        new CheckIdentityPresenter2(check, ctx).checkIdentity();
        runUntil(() -> !calls(check, "showError").isEmpty());
        assertEquals("No identity is on file for this number", calls(check, "showError").get(0)[0]);
    }
}
