/*
 * Runs one login flow in a single activity. onCreate builds the layout and seeds the flow's
 * LoginInfo with the stored cell, or the intent's cell when one is given. It then either jumps to
 * the intent's state or opens the flow's first page. Presenters move the flow through transform,
 * which records the state in the shared LoginInfo and maps it, with the flow and the scene, to a
 * page fragment. show swaps that fragment into one container and pushes a back-stack entry for
 * every page after the first, so back walks the pages in reverse.
 */
package com.didi.unifylogin.base.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.strategy.StrategyContext;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.keyboard.LoginKeyboardHelper;
import com.didi.unifylogin.view.LoginPageState;
import com.didi.unifylogin.view.OneKeyBindFragment;
import com.didi.unifylogin.view.OneKeyHalfScreenFragment;
import com.didi.unifylogin.view.page.CaptchaFragment;
import com.didi.unifylogin.view.page.CertificationFragment;
import com.didi.unifylogin.view.page.ChangeCellFragment;
import com.didi.unifylogin.view.page.CheckCellIdentityFragment;
import com.didi.unifylogin.view.page.CheckIdentityFragment;
import com.didi.unifylogin.view.page.CodeVerifyFragment;
import com.didi.unifylogin.view.page.DeleteAccountFragment;
import com.didi.unifylogin.view.page.EmailFragment;
import com.didi.unifylogin.view.page.FaceFragment;
import com.didi.unifylogin.view.page.IdCheckFragment;
import com.didi.unifylogin.view.page.IdCodeFragment;
import com.didi.unifylogin.view.page.IdentityFragment;
import com.didi.unifylogin.view.page.IdentitySignInFragment;
import com.didi.unifylogin.view.page.LoginFailFragment;
import com.didi.unifylogin.view.page.NewCellFragment;
import com.didi.unifylogin.view.page.OldPhoneFragment;
import com.didi.unifylogin.view.page.PasswordFragment;
import com.didi.unifylogin.view.page.PhoneCodeFragment;
import com.didi.unifylogin.view.page.PhoneFragment;
import com.didi.unifylogin.view.page.ResetPasswordFragment;
import com.didi.unifylogin.view.page.SetCellIdentityFragment;
import com.didi.unifylogin.view.page.SetEmailFragment;
import com.didi.unifylogin.view.page.SetPasswordFragment;
import com.didi.unifylogin.view.page.SignInEmailFragment;
import com.didi.unifylogin.view.page.SnatchFragment;
import com.didi.unifylogin.view.page.ThirdPartyFragment;
import com.didi.unifylogin.view.page.VerifyFragment;

/**
 * The login activity: it holds the flow data of one login and shows the page of each state the
 * presenters move to. What it is opened for comes in the intent extra {@link #EXTRA_FLOW} (a
 * {@link LoginFlow} name, the sign-in when absent); the state to start with may come in
 * {@link #EXTRA_STATE} (a {@link LoginState} name). Opened for the sign-in with no state, it
 * shows the page of the way the recommendation picks.
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity implements com.didi.unifylogin.base.view.a.a_2 {

    public static final String EXTRA_STATE = "login_state";
    public static final String EXTRA_FLOW = "login_flow";
    /** The cell of the flow, where it is not the stored one (a check handed on before a sign-in). */
    public static final String EXTRA_CELL = "login_cell";
    /** In the result data: the key of the check of a new number (the identity flow). */
    public static final String EXTRA_VERIFY_CODE_KEY = "verify_code_key";

    /**
     * The flow data for this activity's pages; transform writes each new state here before
     * choosing the page.
     */
    private final LoginInfo messager = new LoginInfo();
    private View titleBar;
    private View loadingView;
    private LoginKeyboardHelper keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_unify_activity_login);
        titleBar = findViewById(R.id.login_unify_title_bar);
        loadingView = findViewById(R.id.login_unify_loading);
        // Made here, before any page is added, so pages reading getKeyboard find it set.
        keyboard = new LoginKeyboardHelper(this, null);
        // A tap anywhere on the title bar acts as the back key.
        titleBar.setOnClickListener(v -> onBackPressed());
        // The host's hook runs before the first page is chosen, and on re-creation too, since it
        // is called whatever savedInstanceState is.
        LoginListeners.o listener = LoginListenerRegistry.getActivityListener();
        if (listener != null) {
            listener.a(savedInstanceState, this);
        }
        String state = getIntent().getStringExtra(EXTRA_STATE);
        // The stored cell is the default; a cell in EXTRA_CELL, when present, replaces it.
        messager.setCell(LoginStore.getInstance().getCell());
        if (getIntent().getStringExtra(EXTRA_CELL) != null) {
            messager.setCell(getIntent().getStringExtra(EXTRA_CELL));
        }
        // Only a fresh start picks a page: after re-creation the fragment manager restores the
        // pages already shown, so adding one here would stack a duplicate. A state name that is
        // not in LoginState makes valueOf throw IllegalArgumentException.
        if (savedInstanceState == null && state != null) {
            transform(LoginState.valueOf(state));
        } else if (savedInstanceState == null) {
            open(getFlow());
        }
    }

    /** What this activity was opened for. */
    public LoginFlow getFlow() {
        String flow = getIntent().getStringExtra(EXTRA_FLOW);
        // No extra means the sign-in; an unknown name makes valueOf throw
        // IllegalArgumentException.
        return flow == null ? LoginFlow.LOGIN : LoginFlow.valueOf(flow);
    }

    private void open(LoginFlow flow) {
        // CELL and PASSWORD go through transform, so the state is recorded and pageFor picks the
        // page (ChangeCellFragment, SetPasswordFragment). The other named flows show a fixed first
        // page without setting a state.
        switch (flow) {
            case CELL:
                transform(LoginState.STATE_NEW_PHONE);
                break;
            case PASSWORD:
                transform(LoginState.STATE_SET_PWD);
                break;
            case EMAIL:
                show(new SetEmailFragment());
                break;
            case IDENTITY:
                show(new OldPhoneFragment());
                break;
            case DELETE_ACCOUNT:
                show(new DeleteAccountFragment());
                break;
            case THIRD_PARTY:
                show(new ThirdPartyFragment());
                break;
            // The sign-in, and any flow not listed, starts StrategyContext, and its callback code
            // picks the first state. For example, code 3 leads through transform to
            // OneKeyBindFragment, and code 2 or any other code leads to PhoneFragment.
            default:
                // 1: a one-key number is known, 3: one-key login is available; else the phone entry.
                new StrategyContext(this, (code, data) -> transform(code == 1 ? LoginState.STATE_ONE_KEY_HALF_SCREEN
                        : code == 3 ? LoginState.STATE_THIRD_ONE_KEY_BIND : LoginState.STATE_INPUT_PHONE)).start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so LoginPageState.isVisible is true only between the
        // two.
        LoginPageState.isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoginPageState.isVisible = false;
    }

    /** The data of this login flow. */
    public LoginInfo getMessager() {
        return messager;
    }

    /** The login keyboard that the pages' text fields register with. */
    public LoginKeyboardHelper getKeyboard() {
        return keyboard;
    }

    public View getTitleBar() {
        return titleBar;
    }

    /** Shows or hides the title bar. */
    @Override
    public void b(boolean showTitleBar) {
        // Null only before onCreate has found the views; the call is then ignored.
        if (titleBar != null) {
            titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(boolean show) {
        // Hidden with GONE, so the loading view takes no room while it is not shown.
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Moves the flow to a state and shows its page, where this part has one. */
    public void transform(LoginState state) {
        // The state is stored even when no page follows, so presenters reading the flow data see
        // the new state either way.
        messager.setState(state);
        Fragment page = pageFor(state);
        LogUtils.log("AbsLoginBaseActivity transform " + state + (page == null ? " (no page)" : ""));
        // A state with no page here leaves the current page on screen; only the log line marks it.
        if (page != null) {
            show(page);
        }
    }

    /** Shows the page; back returns to the page shown before it. */
    private void show(Fragment page) {
        // No transaction is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_unify_fragment_container, page);
        // The first page adds no back-stack entry, so back on it leaves the activity instead of
        // showing an empty container.
        if (getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container) != null) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a page change made after onSaveInstanceState go through instead
        // of throwing IllegalStateException; such a change may be lost if the activity is then
        // re-created.
        transaction.commitAllowingStateLoss();
    }

    /** The page of a state in this flow and scene. */
    protected Fragment pageFor(LoginState state) {
        // The two one-key states map to their pages in any flow, before the flow and the scene are
        // read.
        if (state == LoginState.STATE_ONE_KEY_HALF_SCREEN) {
            return new OneKeyHalfScreenFragment();
        }
        if (state == LoginState.STATE_THIRD_ONE_KEY_BIND) {
            return new OneKeyBindFragment();
        }
        LoginFlow flow = getFlow();
        LoginScene scene = messager.getScene();
        // The face and certification scenes share the face pages chosen below.
        boolean face = scene == LoginScene.SCENE_FACE_LOGIN || scene == LoginScene.SCENE_CERTIFICATION_LOGIN;
        switch (state) {
            case STATE_INPUT_PHONE:
            case STATE_BIND_THIRD_PHONE:
                return new PhoneFragment();
            case STATE_CODE:
                if (flow == LoginFlow.CELL) {
                    return new VerifyFragment();
                }
                // && binds tighter than ||, so DELETE_ACCOUNT always qualifies and IDENTITY only
                // outside the face scenes. For example, IDENTITY in SCENE_FACE_LOGIN falls through
                // to CodeVerifyFragment.
                if (flow == LoginFlow.DELETE_ACCOUNT || flow == LoginFlow.IDENTITY && !face) {
                    return new PhoneCodeFragment();
                }
                // Any other flow, and IDENTITY in a face scene, ends here; only the
                // forgotten-password scene gets LoginFailFragment.
                return scene == LoginScene.SCENE_FORGETPWD ? new LoginFailFragment() : new CodeVerifyFragment();
            case STATE_PASSWORD:
                return new PasswordFragment();
            case STATE_CAPTCHA:
                return new CaptchaFragment();
            case STATE_PRE_FACE:
                return new FaceFragment();
            case STATE_VERIFY_EMAIL:
                return scene == LoginScene.SCENE_FORGETPWD ? new EmailFragment() : new SignInEmailFragment();
            case STATE_SET_PWD:
                // Only the PASSWORD flow sets a new password; every other flow gets the reset
                // page.
                return flow == LoginFlow.PASSWORD ? new SetPasswordFragment() : new ResetPasswordFragment();
            case STATE_CHECK_IDENTITY:
                // Checked in order: the CELL flow wins over the scene, then SCENE_FORGETPWD, then
                // face or not.
                if (flow == LoginFlow.CELL) {
                    return new SetCellIdentityFragment();
                }
                if (scene == LoginScene.SCENE_FORGETPWD) {
                    return new IdCheckFragment();
                }
                return face ? new CheckIdentityFragment() : new IdCodeFragment();
            case STATE_CONFIRM_PHONE:
                return new IdentityFragment();
            case STATE_IDENTITY_PHONE:
                return face ? new CheckCellIdentityFragment() : new IdentitySignInFragment();
            case STATE_NEW_PHONE:
                return flow == LoginFlow.CELL ? new ChangeCellFragment() : new NewCellFragment();
            case STATE_NEW_CODE:
                // The pages are swapped compared with STATE_CODE: CELL gets PhoneCodeFragment here
                // and VerifyFragment there.
                return flow == LoginFlow.CELL ? new PhoneCodeFragment() : new VerifyFragment();
            case STATE_CONFIRM_SNATCH:
                return new SnatchFragment();
            case STATE_SETCELL_ERROR:
            case STATE_PRE_CERTIFICATION:
                return new CertificationFragment();
            default:
                break;
        }
        // States with no case here return null, and transform then keeps the current page.
        return null;
    }
}
