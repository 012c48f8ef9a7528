package com.didi.unifylogin.presenter;

import static com.didi.unifylogin.LoginTestSupport.calls;
import static com.didi.unifylogin.LoginTestSupport.fake;
import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyChannel;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.ability.SetEmailView;
import com.didi.unifylogin.view.contract.CheckIdentityView;
import com.didi.unifylogin.view.contract.DeleteAccountView;
import com.didi.unifylogin.view.contract.PhoneCodeView;
import com.didi.unifylogin.view.contract.PhoneLoginView;
import com.didi.unifylogin.view.contract.ThirdPartyAuthView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AccountPresentersTest extends LoginTestBase {
    private static ThirdPartyChannel channel(String id, boolean hidden, boolean enabled) {
        return new ThirdPartyChannel(id, id, id, id, hidden, enabled, false);
    }

    @Test
    public void thirdPartyChannelsAreFilteredByTheWhitelist() {
        ThirdPartyLoginHelper.setChannels(Arrays.asList(channel("wechat", false, true), channel("google", true, true),
                channel("line", false, true)));
        LoginStore.getInstance().setChannelWhitelist(Collections.singletonList("wechat"));
        List<ThirdPartyChannel> list = new PhoneLoginPresenter(fake(PhoneLoginView.class), ctx).getThirdPartyLoginList();
        assertEquals(1, list.size());
        assertEquals("wechat", list.get(0).getChannel());

        ThirdPartyLoginHelper.setChannels(null);
        assertTrue(new PhoneLoginPresenter(fake(PhoneLoginView.class), ctx).getThirdPartyLoginList().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletionInfoFallsBackToTheBuiltInWarnings() {
        logIn("13800000000");
        DeleteAccountView view = fake(DeleteAccountView.class);
        LoginInfo.of(view).setCell("13800000000");
        new DeleteAccountPresenter(view, ctx).onStart();
        runUntil(() -> !calls(view, "showContents").isEmpty());
        List<DeleteAccountResponse.DeleteContent> shown = (List<DeleteAccountResponse.DeleteContent>) calls(view, "showContents").get(0)[0];
        assertEquals(5, shown.size());
        assertEquals(ctx.getString(R.string.login_unify_str_cancel_account_warning_des1), shown.get(0).getTag());
        assertEquals(ctx.getString(R.string.login_unify_str_cancel_account_sub_title, "138****0000"),
                calls(view, "setSubTitle").get(0)[0]);

        LoginConfig.setDeleteWarnings(Arrays.asList(" ", ""));
        DeleteAccountView blank = fake(DeleteAccountView.class);
        LoginInfo.of(blank).setCell("13800000000");
        new DeleteAccountPresenter(blank, ctx).onStart();
        runUntil(() -> !calls(blank, "showContents").isEmpty());
        assertEquals(1, ((List<?>) calls(blank, "showContents").get(0)[0]).size());
    }

    @Test
    public void personInfoCodeExpires() {
        PhoneCodeView view = fake(PhoneCodeView.class, "getCode", "333333");
        LoginInfo.of(view).setCell("13800000000");
        new VerifyPersonInfoPresenter(view, ctx).submit();
        runUntil(() -> !calls(view, "onCodeExpired").isEmpty());
        assertEquals(0, calls(view, "setCountdown").get(0)[0]);
        assertEquals("0", LoginInfo.of(view).getTempData());
        assertEquals(6, server.requests("verifyPersonInfo").get(0).get("dataLen").getAsInt());

        server.addAccount("13800000000").loginType = 4;
        new HeadApplicationDelegate().onCreate((Application) ctx);
        CheckIdentityView face = fake(CheckIdentityView.class);
        LoginInfo.of(face).setCell("13800000000");
        new FaceSignInPresenter(face, ctx).signInByFace();
        runUntil(() -> !LoginStore.getInstance().getVerifySessionId().isEmpty());
        PhoneCodeView wrong = fake(PhoneCodeView.class, "getCode", "1");
        LoginInfo.of(wrong).setCell("13800000000");
        new VerifyPersonInfoPresenter(wrong, ctx).submit();
        runUntil(() -> !calls(wrong, "setRemainTimes").isEmpty());
        assertEquals(2, calls(wrong, "setRemainTimes").get(0)[0]);
        assertEquals("Wrong code", calls(wrong, "showErrorToast").get(0)[0]);
    }

    @Test
    public void setEmailOffersThePromotion() {
        logIn("13800000000");
        server.promotion = "P";
        SetEmailView view = fake(SetEmailView.class, "getNewEmail", "a@b.c");
        new SetEmailPresenter(view, ctx).submit();
        runUntil(() -> !calls(view, "showPromo").isEmpty());
        assertEquals("P", ((SetEmailResponse.PromoConfig) calls(view, "showPromo").get(0)[0]).title);
        assertEquals("a@b.c", LoginStore.getInstance().getEmail());

        SetEmailView badPromo = fake(SetEmailView.class, "getNewEmail", "a@b.c", "getPromoCode", "X");
        new SetEmailPresenter(badPromo, ctx).submit();
        runUntil(() -> !calls(badPromo, "showError").isEmpty());
        assertEquals("The promo code is not valid", calls(badPromo, "showError").get(0)[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unlinkingAnAccountReloadsTheList() {
        logIn("13800000000").links.put("line", true);
        ThirdPartyAuthView view = fake(ThirdPartyAuthView.class);
        ThirdPartyAuthPresenter presenter = new ThirdPartyAuthPresenter(view, ctx);
        presenter.onDeselect(channel("line", false, true));
        ((View.OnClickListener) calls(view, "showChoiceDialog").get(0)[4]).onClick(null);
        runUntil(() -> !calls(view, "showAuthList").isEmpty());
        assertEquals("unbind", server.requests("controlAuth").get(0).get("method").getAsString());
        assertFalse(((List<AuthListResponse.AuthInfo>) calls(view, "showAuthList").get(0)[0]).get(0).bound);

        presenter.onSelect(null);
        presenter.onSelect(channel("off", false, false));
        assertEquals(ctx.getString(R.string.login_unify_third_party_get_token_error),
                calls(view, "showErrorMessage").get(0)[0]);
    }
}
