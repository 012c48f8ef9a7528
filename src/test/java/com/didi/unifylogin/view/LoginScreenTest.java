/*
 * Drives the login entry and its pages end to end through LoginActivity and the server from
 * LoginTestBase. Covered are the phone and code pages with the law checkbox, one-key binding,
 * third-party channels, role choice, face check, email sign-in and setup, business status, the
 * login keyboard, and a page change asked for while stopped. Tests start from a host activity
 * through o.a().b or from the open and enterPhone helpers, then type, tap and wait with page,
 * awaitError, awaitResult or runUntil. Account fields set beforehand shape the server's answers,
 * and server.requests exposes the request bodies checked field by field.
 */
package com.didi.unifylogin.view;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyLoginHelper;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.LoginTestSupport;
import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.keyboard.Keyboard;
import com.didi.unifylogin.utils.keyboard.LoginKeyboardView;
import com.didi.unifylogin.view.page.CodeVerifyFragment;
import com.didi.unifylogin.view.page.FaceFragment;
import com.didi.unifylogin.view.page.IdentitySignInFragment;
import com.didi.unifylogin.view.page.PasswordFragment;
import com.didi.unifylogin.view.page.PhoneCodeFragment;
import com.didi.unifylogin.view.page.PhoneFragment;
import com.didi.unifylogin.view.page.SetEmailFragment;
import com.didi.unifylogin.view.page.SignInEmailFragment;
import com.didi.unifylogin.view.page.ThirdPartyFragment;
import com.didi.unifylogin.view.page.VerifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The login entry on the facade and the sign-in server stand-in, page by page. */
public class LoginScreenTest extends LoginTestBase {
    private static final String CELL = "13800000000";

    @Test
    public void theEntryOpensThePhonePageAndACodeSignInClosesWithTheResult() {
        AtomicInteger expired = new AtomicInteger();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain host activity, request code 7 and a counting callback; start then builds the
        // activity the host launched.
        o.a().b(host, 7, expired::incrementAndGet);
        start(host, null);
        page(PhoneFragment.class);
        type(R.id.login_unify_page_input, CELL);
        screen.findViewById(R.id.login_unify_page_input).requestFocus();
        // The keyboard container stays hidden on the phone page even with the input focused.
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.keyboardView).getParent()).getVisibility());
        tap(R.id.login_unify_page_next);
        // The first next, before the law box is ticked, only shows the law tip and sends no
        // gateKeeper request.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.law_tip_view).getVisibility());
        assertTrue(server.requests("gateKeeper").isEmpty());
        tap(R.id.cb_law);
        tap(R.id.login_unify_page_next);
        assertTrue(LoginStore.getInstance().isLawAgreed());
        page(CodeVerifyFragment.class);
        // The server reported this number as new.
        assertTrue(LoginStore.getInstance().isNewPhone());
        type(R.id.login_unify_page_input, server.codeSentTo(CELL));
        tap(R.id.login_unify_page_next);

        awaitResult(Activity.RESULT_OK);
        assertEquals(String.valueOf(server.account(CELL).uid), o.b().d());
        assertTrue(o.b().c().startsWith("t"));
        // The callback given with the entry is called once, after the result.
        runUntil(() -> expired.get() == 1);
        // After sign-in the store's channel whitelist equals the server's login types.
        assertEquals(server.loginTypes, LoginStore.getInstance().getChannelWhitelist());
    }

    @Test
    public void oneKeyNextOnTheBindPageSaysOneKeyLoginIsNotAvailable() {
        open(LoginFlow.LOGIN, LoginState.STATE_THIRD_ONE_KEY_BIND);
        page(OneKeyBindFragment.class);
        tap(R.id.cb_law);
        // With the law box ticked, next reports by toast that one-key login is unavailable and
        // leaves no loading view.
        tap(R.id.btn_next);
        assertEquals("one-key login is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.login_unify_loading).getVisibility());
    }

    @Test
    public void aChannelRowOfThePhonePageLinksItToTheSignedInAccount() {
        // The SDK channels from LoginTestSupport are offered to the phone page.
        ThirdPartyLoginHelper.setChannels(LoginTestSupport.SDK_CHANNELS);
        signIn(CELL);
        // the sign-in ways the server issued are the channels the next entry allows
        runUntil(() -> LoginStore.getInstance().getLoginoptions() != null);
        openEntry();
        android.view.ViewGroup channels = screen.findViewById(R.id.login_unify_page_channels);
        assertEquals("WeChat", ((android.widget.TextView) channels.getChildAt(0)).getText().toString());
        // Tapping the row links WeChat to the signed-in account: the label gains (linked) and the
        // server marks the link true.
        channels.getChildAt(0).performClick();
        runUntil(() -> "WeChat (linked)".equals(((android.widget.TextView) channels.getChildAt(0)).getText().toString()));
        assertTrue(server.account(CELL).links.get("wechat"));
    }

    @Test
    public void aChannelTheServerDoesNotIssueIsNotListed() {
        ThirdPartyLoginHelper.setChannels(LoginTestSupport.SDK_CHANNELS);
        // With wechat removed from the server's login types, the channel list ends empty though
        // the SDK offers it.
        server.loginTypes.remove("wechat");
        logIn(CELL);
        runUntil(() -> LoginStore.getInstance().getLoginoptions() != null);
        openEntry();
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_channels)).getChildCount());
    }

    @Test
    public void thePasswordPageSendsWhatWasTypedForTheChosenRole() {
        server.addAccount(CELL).password = "pw";
        server.account(CELL).loginType = 2;
        // A second role makes the list show two rows; choosing the second stores role 2 before the
        // password page.
        server.account(CELL).roles.add(2);
        enterPhone(CELL);
        runUntil(() -> screen.findViewById(R.id.login_unify_page_list) != null
                && ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildCount() == 2);
        ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildAt(1).performClick();
        page(PasswordFragment.class);
        assertEquals(2, LoginStore.getInstance().getRoleId());
        type(R.id.login_unify_page_input, "pw");
        tap(R.id.login_unify_page_next);

        awaitResult(Activity.RESULT_OK);
        assertEquals("pw", server.requests("signInByPassword").get(0).get("password").getAsString());
    }

    @Test
    public void aFaceCheckSessionIsVerifiedWithTheAppIdAndTheSession() {
        new HeadApplicationDelegate().onCreate(RuntimeEnvironment.getApplication());
        server.addAccount(CELL).loginType = 4;
        enterPhone(CELL);
        page(FaceFragment.class);
        tap(R.id.login_unify_page_next);
        // Kept for its session id; next on the face page finishes it, and the intent it started
        // becomes the next screen.
        LoginActivity face = screen;
        runUntil(face::isFinishing);

        screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(face).getNextStartedActivity()).setup().get();
        page(PhoneCodeFragment.class);
        type(R.id.login_unify_page_input, "1");
        tap(R.id.login_unify_page_next);
        // The wrong code 1 leaves two remaining tries in the hint.
        runUntil(() -> ctx.getString(R.string.login_unify_remain_times, 2).equals(shown(R.id.login_unify_page_hint)));
        type(R.id.login_unify_page_input, server.codeSentTo(CELL));
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
        assertEquals(String.valueOf(server.account(CELL).uid), o.b().d());
        // verifyPersonInfo carried app id 121026, the face screen's session id and the cell.
        assertEquals("121026", server.requests("verifyPersonInfo").get(0).get("appId").getAsString());
        assertEquals(face.getMessager().getSessionId(), server.requests("verifyPersonInfo").get(0).get("verifySessionId").getAsString());
        assertEquals(CELL, server.requests("verifyPersonInfo").get(0).get("cell").getAsString());
    }

    @Test
    public void theEmailChoiceOfTheCodePageSignsInWithTheCodeSentToTheEmail() {
        server.addAccount(CELL).email = "ab@c.d";
        enterPhone(CELL);
        page(CodeVerifyFragment.class);
        ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildAt(0).performClick();
        // The first row of the code page's list was chosen for the email; next sends the code
        // there.
        tap(R.id.login_unify_page_next);
        awaitError("A code was sent to ab@c.d");
        type(R.id.login_unify_page_input, server.codeSentTo("ab@c.d"));
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
    }

    @Test
    public void aNewAccountsEmailIsSetWithTheTicketOfItsSignInAndThePromotionShown() {
        logIn(CELL);
        // The promotion text P appears in the hint once the email is set.
        server.promotion = "P";
        open(LoginFlow.EMAIL, null);
        page(SetEmailFragment.class);
        type(R.id.login_unify_page_input3, "a@b.c");
        tap(R.id.login_unify_page_next);
        runUntil(() -> "P".equals(shown(R.id.login_unify_page_hint)));
        assertEquals("a@b.c", server.account(CELL).email);
        assertEquals("a@b.c", LoginStore.getInstance().getEmail());
    }

    @Test
    public void theEmailPageChangesTheEmailOfAnAccountThatHasOne() {
        server.addAccount(CELL).email = "a@b.c";
        signIn(CELL);
        assertEquals("a@b.c", LoginStore.getInstance().getEmail());
        open(LoginFlow.EMAIL, null);
        page(SetEmailFragment.class);
        type(R.id.login_unify_page_input3, "n@b.c");
        tap(R.id.login_unify_page_next);
        page(VerifyFragment.class);

        // Signing in as another number with no email leaves the stored email empty.
        logIn("13800000001");
        assertEquals("", LoginStore.getInstance().getEmail());
    }

    @Test
    public void aSignInAndAStartWithASessionLoadTheBizStatus() {
        server.addAccount(CELL).bizStatus.put("shop", 1);
        // bizStatus and navIds feed the two loads after sign-in; the wait needs both the status
        // map and app data.
        server.navIds.add("nav1");
        signIn(CELL);
        runUntil(() -> LoginStore.getInstance().getBizStatus() != null && !LoginStore.getInstance().getAppData().isEmpty());
        assertEquals(Integer.valueOf(1), LoginStore.getInstance().getBizStatus().get("shop"));
        assertEquals(LoginStore.getInstance().getTicket(), server.requests("getAllBizStatus").get(0).get("ticket").getAsString());

        server.account(CELL).bizStatus.put("shop", 2);
        // Passing a fresh config to o.a while the session remains loads the status again: shop
        // moves from 1 to 2.
        o.a(RuntimeEnvironment.getApplication(), new j(121026));
        runUntil(() -> Integer.valueOf(2).equals(LoginStore.getInstance().getBizStatus().get("shop")));
    }

    @Test
    public void thePasswordFieldTakesTheLoginKeyboardWhenTheAppEnablesIt() {
        o.d().b(true);
        server.addAccount(CELL).loginType = 2;
        enterPhone(CELL);
        page(PasswordFragment.class);
        android.widget.EditText field = screen.findViewById(R.id.login_unify_page_input);
        field.requestFocus();
        // An ACTION_UP touch on the focused field brings up the keyboard container.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        LoginKeyboardView keys = screen.findViewById(R.id.keyboardView);
        assertEquals(View.VISIBLE, ((View) keys.getParent()).getVisibility());
        // Cursor at 0, then a, shift, A and b: each key inserts at the cursor and moves it, giving
        // aAb.
        field.setSelection(0);
        press(keys, "a");
        press(keys, "\u21e7");
        press(keys, "A");
        press(keys, "b");
        assertEquals("aAb", field.getText().toString());
    }

    /** Taps the key with the label on the keyboard view. */
    private static void press(LoginKeyboardView view, String label) {
        // Keys with a null label are skipped; get() throws if none matches, failing the test.
        Keyboard.Key key = view.getKeyboard().getKeys().stream()
                .filter(k -> k.label != null && label.contentEquals(k.label)).findFirst().get();
        // The key's centre, e.g. x 0 and width 100 give 50; a down then up there taps it.
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLinkedChannelIsTheLastThirdPartyChannel() {
        // The account starts with wechat present but unlinked.
        logIn(CELL).links.put("wechat", false);
        ThirdPartyLoginHelper.setChannels(LoginTestSupport.SDK_CHANNELS);
        open(LoginFlow.THIRD_PARTY, null);
        page(ThirdPartyFragment.class);
        // the list is filled when the server's answer comes: empty until then
        runUntil(() -> ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildCount() > 0
                && "wechat".equals(((android.widget.TextView) ((android.view.ViewGroup) screen
                .findViewById(R.id.login_unify_page_list)).getChildAt(0)).getText().toString()));
        ((android.view.ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildAt(0).performClick();
        runUntil(() -> "wechat".equals(LoginStore.getInstance().getLastThirdLoginChannel()));
        // The controlAuth request's idToken starts with the channel name.
        assertTrue(server.requests("controlAuth").get(0).get("idToken").getAsString().startsWith("wechat."));
        android.view.ViewGroup list = screen.findViewById(R.id.login_unify_page_list);
        String linked = ctx.getString(R.string.login_unify_third_party_linked, "wechat");
        runUntil(() -> linked.equals(((android.widget.TextView) list.getChildAt(0)).getText().toString()));
        list.getChildAt(0).performClick();
        // Tapping a linked row asks to unlink; confirming sets the server's link false and
        // restores the plain label.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> "wechat".equals(((android.widget.TextView) list.getChildAt(0)).getText().toString()));
        assertEquals(false, server.account(CELL).links.get("wechat"));
    }

    @Test
    public void aPresentersOwnErrorIsNotReplacedByTheAnswers() {
        open(LoginFlow.LOGIN, LoginState.STATE_IDENTITY_PHONE);
        page(IdentitySignInFragment.class);
        tap(R.id.login_unify_page_next);
        // Identity sign-in with no account gives the presenter's own error.
        awaitError("No account for this number");

        server.addAccount(CELL).email = "a@b.c";
        server.account(CELL).emailCheck = true;
        enterPhone(CELL);
        page(CodeVerifyFragment.class);
        type(R.id.login_unify_page_input, server.codeSentTo(CELL));
        tap(R.id.login_unify_page_next);
        page(SignInEmailFragment.class);
        type(R.id.login_unify_page_input, "x@b.c");
        tap(R.id.login_unify_page_next);
        // Waits for the second signInByCode so the wrong email's answer has arrived; the error
        // shown must still be the page's own email string.
        runUntil(() -> server.requests("signInByCode").size() == 2);
        awaitError(ctx.getString(R.string.login_unify_email_error));
        type(R.id.login_unify_page_input, "ab");
        tap(R.id.login_unify_page_next);
        awaitError(ctx.getString(R.string.login_unify_input_right_email));
        type(R.id.login_unify_page_input, "a@b.c");
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);

        // a number whose identity was checked signs in on the identity page
        server.account(CELL).identityChecked = true;
        open(LoginFlow.LOGIN, LoginState.STATE_IDENTITY_PHONE);
        page(IdentitySignInFragment.class);
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
    }

    @Test
    public void aNumberWithoutARoleShowsAnError() {
        // With no roles, entering the phone ends in the generic network error.
        server.addAccount(CELL).roles.clear();
        enterPhone(CELL);
        awaitError(ctx.getString(R.string.login_unify_net_error));
    }

    @Test
    public void aPageAskedForInTheBackgroundShowsOnReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        o.a().b(host, 7, null);
        // The LoginActivity is built from the intent the host started for a result.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        screen = controller.get();
        page(PhoneFragment.class);
        controller.pause().stop();
        // transform is called while stopped; the code page appears after start and resume.
        screen.transform(LoginState.STATE_CODE);
        controller.start().resume();
        page(CodeVerifyFragment.class);
    }
}
