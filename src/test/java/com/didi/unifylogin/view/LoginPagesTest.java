/*
 * Walks the module's pages one test at a time against the server from LoginTestBase: password
 * recovery, captcha, cell change, identity checks, email and password setup, and account deletion.
 * Helpers reach a starting page and return the server's Account, whose fields tests set to change
 * how the server answers. Each step types into page inputs, taps next or other, then waits with
 * page, awaitError or awaitResult for the page, error text or activity result that must follow.
 * passPersonCheck handles the identity flow a cell change opens as a second activity, switching
 * screen to it and back.
 */
package com.didi.unifylogin.view;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.a.c_2;
import com.didi.unifylogin.standin.LoginServerStandIn;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.page.CaptchaFragment;
import com.didi.unifylogin.view.page.CertificationFragment;
import com.didi.unifylogin.view.page.ChangeCellFragment;
import com.didi.unifylogin.view.page.CheckCellIdentityFragment;
import com.didi.unifylogin.view.page.CheckIdentityFragment;
import com.didi.unifylogin.view.page.CodeVerifyFragment;
import com.didi.unifylogin.view.page.DeleteAccountFragment;
import com.didi.unifylogin.view.page.EmailFragment;
import com.didi.unifylogin.view.page.IdCheckFragment;
import com.didi.unifylogin.view.page.IdCodeFragment;
import com.didi.unifylogin.view.page.IdentityFragment;
import com.didi.unifylogin.view.page.LoginFailFragment;
import com.didi.unifylogin.view.page.NewCellFragment;
import com.didi.unifylogin.view.page.OldPhoneFragment;
import com.didi.unifylogin.view.page.PasswordFragment;
import com.didi.unifylogin.view.page.PhoneCodeFragment;
import com.didi.unifylogin.view.page.ResetPasswordFragment;
import com.didi.unifylogin.view.page.SetCellIdentityFragment;
import com.didi.unifylogin.view.page.SetEmailFragment;
import com.didi.unifylogin.view.page.SetPasswordFragment;
import com.didi.unifylogin.view.page.SnatchFragment;
import com.didi.unifylogin.view.page.VerifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** One page type a test, reached from the login entry or its account flow with the stub server. */
public class LoginPagesTest extends LoginTestBase {
    private static final String CELL = "13800000000";
    private static final String NEW_CELL = "13900000000";

    /**
     * The common step of most pages: fill the single input, then tap next.
     */
    private void next(String input) {
        type(R.id.login_unify_page_input, input);
        tap(R.id.login_unify_page_next);
    }

    /** From the password page to the forgotten password's code page, the code typed. */
    private LoginServerStandIn.Account forgotPassword() {
        LoginServerStandIn.Account account = server.addAccount(CELL);
        account.password = "old";
        // loginType 2 makes entering the phone land on PasswordFragment, which the page call below
        // waits for.
        account.loginType = 2;
        enterPhone(CELL);
        page(PasswordFragment.class);
        // Other on the password page leads to LoginFailFragment; the code sent to the cell is
        // typed there, but next is left to the caller.
        tap(R.id.login_unify_page_other);
        page(LoginFailFragment.class);
        type(R.id.login_unify_page_input, server.codeSentTo(CELL));
        // Returned so callers can set more fields, such as email or idNo, before tapping on.
        return account;
    }

    /** A wrong password, then the right one: the password page asks for a captcha. */
    private void toCaptcha() {
        LoginServerStandIn.Account account = server.addAccount(CELL);
        account.password = "right";
        account.loginType = 2;
        enterPhone(CELL);
        page(PasswordFragment.class);
        // The wrong password gets an error; the right one sent after it is answered with the
        // captcha page instead of a sign-in.
        next("wrong");
        awaitError("Wrong password");
        next("right");
        page(CaptchaFragment.class);
    }

    @Test
    public void aPassedCaptchaSendsTheHeldPasswordAgain() {
        toCaptcha();
        ImageView image = screen.findViewById(R.id.login_unify_page_image);
        // Waits until the captcha bitmap has loaded before any answer is typed.
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        next("x");
        awaitError("Wrong captcha");
        // After the wrong answer the server holds a new captcha, so two getCaptcha requests are
        // counted below.
        runUntil(() -> server.captchaFor(CELL) != null);
        next(server.captchaFor(CELL));
        page(PasswordFragment.class);
        awaitResult(Activity.RESULT_OK);
        assertEquals(2, server.requests("getCaptcha").size());
        // Index 2 is the third password sign-in: the wrong one, the right one that drew the
        // captcha, then the resend after the captcha passed, still carrying the held password.
        assertEquals("right", server.requests("signInByPassword").get(2).get("password").getAsString());
    }

    @Test
    public void backFromTheCaptchaLeavesThePasswordPageToItsOtherWays() {
        toCaptcha();
        // Back from the captcha returns to the password page; the count of two at the end shows no
        // third password request goes out on the way to ResetPasswordFragment.
        screen.onBackPressed();
        page(PasswordFragment.class);
        tap(R.id.login_unify_page_other);
        page(LoginFailFragment.class);
        next(server.codeSentTo(CELL));
        page(ResetPasswordFragment.class);
        assertEquals(2, server.requests("signInByPassword").size());
    }

    /** The cell flow up to the code of the new number, typed and sent. */
    private LoginServerStandIn.Account changeCell() {
        // A cell change needs a signed-in account; the CELL flow opens on ChangeCellFragment.
        LoginServerStandIn.Account account = logIn(CELL);
        open(LoginFlow.CELL, null);
        page(ChangeCellFragment.class);
        // Typing the new number gets it a code; callers type that code themselves so each can set
        // server fields first.
        next(NEW_CELL);
        page(PhoneCodeFragment.class);
        return account;
    }

    @Test
    public void theForgottenPasswordCodeLeadsToTheNewPassword() {
        LoginServerStandIn.Account account = forgotPassword();
        // The code was already typed by forgotPassword; next submits it.
        tap(R.id.login_unify_page_next);
        page(ResetPasswordFragment.class);
        next("new");
        awaitResult(Activity.RESULT_OK);
        // The server's account now holds the password the reset page sent.
        assertEquals("new", account.password);
    }

    @Test
    public void theEmailPageConfirmsAForgottenPasswordsAccount() {
        forgotPassword().email = "a@b.c";
        // With an email on file and emailCheck on, the code leads to EmailFragment before the
        // reset page.
        server.account(CELL).emailCheck = true;
        tap(R.id.login_unify_page_next);
        page(EmailFragment.class);
        next("ab");
        awaitError(ctx.getString(R.string.login_unify_input_right_email));
        next("x@b.c");
        awaitError("The email does not match this account");
        next("a@b.c");
        page(ResetPasswordFragment.class);
    }

    @Test
    public void theRetrieveChoiceChecksTheNamesAndIdNumber() {
        forgotPassword().idNo = "110";
        ((ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildAt(0).performClick();
        // The first row of the recovery list opened IdCheckFragment; only input3 is typed, so the
        // check turns on the ID number 110 set on the account.
        page(IdCheckFragment.class);
        type(R.id.login_unify_page_input3, "111");
        tap(R.id.login_unify_page_next);
        awaitError("The name or ID number does not match");
        type(R.id.login_unify_page_input3, "110");
        tap(R.id.login_unify_page_next);
        page(ResetPasswordFragment.class);
    }

    @Test
    public void theIdCodePageSendsTheTypedIdentity() {
        logIn(CELL).idNo = "110";
        // Opens the LOGIN flow directly in the check-identity state for the signed-in account.
        open(LoginFlow.LOGIN, LoginState.STATE_CHECK_IDENTITY);
        page(IdCodeFragment.class);
        type(R.id.login_unify_page_input, "Li");
        type(R.id.login_unify_page_input3, "110");
        // The first next only gets a code sent, reported in the error slot; the next submit
        // carries ID 111 and is refused.
        tap(R.id.login_unify_page_next);
        awaitError("A code was sent to " + CELL);
        type(R.id.login_unify_page_input3, "111");
        type(R.id.login_unify_page_input4, server.codeSentTo(CELL));
        tap(R.id.login_unify_page_next);
        awaitError("The name or ID number does not match");
        type(R.id.login_unify_page_input3, "110");
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
        // The fourth signInByCode request carries the corrected ID number 110.
        assertEquals("110", server.requests("signInByCode").get(3).get("idNum").getAsString());
    }

    @Test
    public void anUnusedOldNumberIsReplacedByAVerifiedNewOne() {
        logIn(CELL);
        open(LoginFlow.IDENTITY, null);
        page(OldPhoneFragment.class);
        tap(R.id.login_unify_page_next);
        page(IdentityFragment.class);
        tap(R.id.login_unify_page_next);
        page(NewCellFragment.class);
        // Typing the current cell as the new one is refused with a toast and the page stays.
        next(CELL);
        assertEquals(ctx.getString(R.string.login_unify_str_input_new_phone), ShadowToast.getTextOfLatestToast());
        next(NEW_CELL);
        page(VerifyFragment.class);
        // Next with no code typed shows the code error.
        tap(R.id.login_unify_page_next);
        awaitError(ctx.getString(R.string.login_unify_code_error));
        next(server.codeSentTo(NEW_CELL));
        awaitResult(Activity.RESULT_OK);
        // The result intent carries a verify-code key that begins with k.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra(AbsLoginBaseActivity.EXTRA_VERIFY_CODE_KEY).startsWith("k"));
    }

    @Test
    public void aLostPhonesIdentityLeadsToTheFaceSignIn() {
        LoginServerStandIn.Account account = logIn(CELL);
        open(LoginFlow.IDENTITY, null);
        page(OldPhoneFragment.class);
        // Other on the old-phone page takes the lost-phone way to CheckCellIdentityFragment.
        tap(R.id.login_unify_page_other);
        page(CheckCellIdentityFragment.class);
        tap(R.id.login_unify_page_next);
        // With no name or ID on the account the server refuses; setting both lets the same tap
        // reach CheckIdentityFragment.
        awaitError("No identity is on file for this number");
        account.name = "Li";
        account.idNo = "110";
        tap(R.id.login_unify_page_next);
        page(CheckIdentityFragment.class);
        type(R.id.login_unify_page_input, "Li");
        type(R.id.login_unify_page_input2, "111");
        tap(R.id.login_unify_page_next);
        // A mismatched ID number is shown in an alert dialog, not the page's error slot.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The name or ID number does not match",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(R.id.login_unify_page_input2, "110");
        tap(R.id.login_unify_page_next);
        page(CodeVerifyFragment.class);
        next(server.codeSentTo(CELL));
        awaitResult(Activity.RESULT_OK);
    }

    @Test
    public void theNewNumbersCodeChangesTheCell() {
        changeCell();
        // A wrong code keeps the page with the code error; the right one ends the flow with the
        // stored cell replaced.
        next("0");
        awaitError(ctx.getString(R.string.login_unify_code_error));
        next(server.codeSentTo(NEW_CELL));
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, LoginStore.getInstance().getCell());
    }

    @Test
    public void aNewNumberWithACodePendingGetsANewCode() {
        changeCell();
        // The change is started again while the first code to NEW_CELL is pending; the code the
        // server now holds for that number is accepted.
        open(LoginFlow.CELL, null);
        page(ChangeCellFragment.class);
        next(NEW_CELL);
        page(PhoneCodeFragment.class);
        next(server.codeSentTo(NEW_CELL));
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, LoginStore.getInstance().getCell());
    }

    @Test
    public void aNumberChangedWithinAMonthIsChangedAgainWhenConfirmed() {
        // cellChangedAt of now makes the server answer with the within-30-days message; confirming
        // the dialog completes the change.
        changeCell().cellChangedAt = System.currentTimeMillis();
        next(server.codeSentTo(NEW_CELL));
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The number of this account changed within 30 days",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, LoginStore.getInstance().getCell());
    }

    @Test
    public void aNumberOfAnotherAccountIsTakenOverWhenConfirmed() {
        // Added first, so NEW_CELL already belongs to another account; taking it over leaves that
        // account with a null cell.
        LoginServerStandIn.Account other = server.addAccount(NEW_CELL);
        changeCell();
        next(server.codeSentTo(NEW_CELL));
        page(SnatchFragment.class);
        assertEquals("This number belongs to another account", shown(R.id.login_unify_page_title));
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
        assertNull(other.cell);
    }

    @Test
    public void theCertificationPageOpensTheCertificationThenSubmits() throws Exception {
        List<c_2> opened = new ArrayList<>();
        j config = new j(1);
        // Whatever is handed to g is kept in opened.
        config.g = opened::add;
        o.a(RuntimeEnvironment.getApplication(), config);
        // certifyRequired makes the new number's code lead to CertificationFragment.
        changeCell().certifyRequired = true;
        next(server.codeSentTo(NEW_CELL));
        page(CertificationFragment.class);
        tap(R.id.login_unify_page_next);
        // Next is tapped twice, yet exactly one entry must be collected.
        tap(R.id.login_unify_page_next);
        assertEquals(1, opened.size());
        // Opening and closing a stream on the string from a() fails the test unless it is a URL
        // that answers.
        new URL(opened.get(0).a()).openStream().close();
        // Other on the certification page submits and ends the flow.
        tap(R.id.login_unify_page_other);
        awaitResult(Activity.RESULT_OK);
    }

    @Test
    public void aCellChangeThatAsksForThePersonGoesOnInTheAppsPersonCheck() {
        // Runs the app delegate's onCreate on the application before the flow that asks for a
        // person check.
        new HeadApplicationDelegate().onCreate(RuntimeEnvironment.getApplication());
        LoginServerStandIn.Account account = changeCell();
        // Set after changeCell, so only the submit of the new number's code meets the person
        // check.
        account.personVerify = true;
        next(server.codeSentTo(NEW_CELL));
        passPersonCheck();
        // back on the cell's page, the change goes through
        next(server.codeSentTo(NEW_CELL));
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, account.cell);
        assertEquals(NEW_CELL, LoginStore.getInstance().getCell());
    }

    /** The person check that opened over the screen passed with the code, back on the screen. */
    private void passPersonCheck() {
        LoginActivity cell = screen;
        // Waits until the cell screen has asked for an activity whose flow extra is IDENTITY.
        runUntil(() -> shadowOf(cell).peekNextStartedActivity() != null && LoginFlow.IDENTITY.name()
                .equals(shadowOf(cell).peekNextStartedActivity().getStringExtra(AbsLoginBaseActivity.EXTRA_FLOW)));
        // screen is switched to the new activity so page, next and awaitResult act on it, then set
        // back to the cell screen.
        screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(cell).getNextStartedActivity()).setup().get();
        page(PhoneCodeFragment.class);
        next(server.codeSentTo(CELL));
        awaitResult(Activity.RESULT_OK);
        screen = cell;
    }

    @Test
    public void theIdentityACellChangeAsksForIsSent() {
        new HeadApplicationDelegate().onCreate(RuntimeEnvironment.getApplication());
        LoginServerStandIn.Account account = changeCell();
        account.identityRequired = true;
        // identityRequired brings SetCellIdentityFragment first; personVerify then asks for the
        // person check after it.
        account.personVerify = true;
        account.name = "Li";
        account.idNo = "110";
        next(server.codeSentTo(NEW_CELL));
        page(SetCellIdentityFragment.class);
        type(R.id.login_unify_page_input, "Li");
        type(R.id.login_unify_page_input2, "110");
        tap(R.id.login_unify_page_next);
        // the person asked for then, the identity page's loading is gone
        passPersonCheck();
        assertEquals(View.GONE, screen.findViewById(R.id.login_unify_loading).getVisibility());
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, account.cell);
    }

    @Test
    public void anAccountIsDeletedWithTheCodeAfterItsWarnings() {
        logIn(CELL);
        open(LoginFlow.DELETE_ACCOUNT, null);
        page(DeleteAccountFragment.class);
        // Five rows means the warnings have loaded; by then the loading view is gone and the
        // subtitle shows the cell with its middle digits masked.
        runUntil(() -> ((ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildCount() == 5);
        assertEquals(View.GONE, screen.findViewById(R.id.login_unify_loading).getVisibility());
        assertEquals(ctx.getString(R.string.login_unify_str_cancel_account_sub_title, "138****0000"),
                shown(R.id.login_unify_page_subtitle));
        tap(R.id.login_unify_page_next);
        page(PhoneCodeFragment.class);
        next(server.codeSentTo(CELL));
        awaitResult(Activity.RESULT_OK);
        // The server no longer has an account for the cell.
        assertNull(server.account(CELL));
    }

    @Test
    public void theGotItUnderWhyAnAccountCantBeDeletedCloses() {
        // One blocker gives a single row; next is then the got-it button, and the result is
        // canceled.
        logIn(CELL).deleteBlockers.add("An order is open");
        open(LoginFlow.DELETE_ACCOUNT, null);
        page(DeleteAccountFragment.class);
        runUntil(() -> ((ViewGroup) screen.findViewById(R.id.login_unify_page_list)).getChildCount() == 1);
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_CANCELED);
    }

    @Test
    public void theCurrentNumbersCodeTheServerAsksForChangesTheStoredCell() throws Exception {
        logIn(CELL);
        // a server that no longer knows the session asks for the code of the current number as well
        server.close();
        // Assigned to the field too, so codeSentTo and requests read the new server.
        server = new LoginServerStandIn();
        server.addAccount(CELL);
        System.setProperty("unifylogin.baseUrl", server.url());
        open(LoginFlow.CELL, null);
        page(ChangeCellFragment.class);
        next(NEW_CELL);
        page(PhoneCodeFragment.class);
        next(server.codeSentTo(NEW_CELL));
        // After the new number's code, this server also asks for the current number's code on
        // VerifyFragment.
        page(VerifyFragment.class);
        next(server.codeSentTo(CELL));
        awaitResult(Activity.RESULT_OK);
        assertEquals(NEW_CELL, LoginStore.getInstance().getCell());
    }

    @Test
    public void thePasswordFlowSetsThePassword() {
        open(LoginFlow.PASSWORD, null);
        page(SetPasswordFragment.class);
        // Without a signed-in account the password is refused: an error shows and the screen stays
        // open.
        next("p2");
        runUntil(() -> shown(R.id.login_unify_page_error) != null);
        assertTrue(!screen.isFinishing());
        LoginServerStandIn.Account account = logIn(CELL);
        open(LoginFlow.PASSWORD, null);
        page(SetPasswordFragment.class);
        next("p1");
        awaitResult(Activity.RESULT_OK);
        assertEquals("p1", account.password);
    }

    @Test
    public void anEmailThatIsSetIsResetWithTheCodeOfTheNumber() {
        LoginServerStandIn.Account account = logIn(CELL);
        open(LoginFlow.EMAIL, null);
        page(SetEmailFragment.class);
        // The email goes in input3; setting a first one completes directly, while changing it
        // needs the cell's code and a confirmed dialog.
        type(R.id.login_unify_page_input3, "a@b.c");
        tap(R.id.login_unify_page_next);
        awaitResult(Activity.RESULT_OK);
        open(LoginFlow.EMAIL, null);
        page(SetEmailFragment.class);
        type(R.id.login_unify_page_input3, "n@b.c");
        tap(R.id.login_unify_page_next);
        page(VerifyFragment.class);
        // Next before any code is typed gets one sent; the error slot reports where it went.
        tap(R.id.login_unify_page_next);
        awaitError("A code was sent to " + CELL);
        next(server.codeSentTo(CELL));
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult(Activity.RESULT_OK);
        assertEquals("n@b.c", account.email);
        assertEquals("n@b.c", LoginStore.getInstance().getEmail());
    }
}
