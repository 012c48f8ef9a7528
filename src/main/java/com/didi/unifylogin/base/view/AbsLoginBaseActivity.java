package com.didi.unifylogin.base.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LogUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.LoginPageState;
import com.didi.unifylogin.view.OneKeyBindFragment;
import com.didi.unifylogin.view.OneKeyHalfScreenFragment;

/**
 * The login activity: it holds the flow data of one login and shows the page of each state the
 * presenters move to. The state to start with comes in the intent extra {@link #EXTRA_STATE}
 * (a {@link LoginState} name).
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity implements com.didi.unifylogin.base.view.a.a_2 {

    public static final String EXTRA_STATE = "login_state";

    private final LoginInfo messager = new LoginInfo();
    private View titleBar;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_unify_activity_login);
        titleBar = findViewById(R.id.login_unify_title_bar);
        loadingView = findViewById(R.id.login_unify_loading);
        titleBar.setOnClickListener(v -> onBackPressed());
        LoginListeners.o listener = LoginListenerRegistry.getActivityListener();
        if (listener != null) {
            listener.a(savedInstanceState, this);
        }
        String state = getIntent().getStringExtra(EXTRA_STATE);
        if (savedInstanceState == null && state != null) {
            transform(LoginState.valueOf(state));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    public View getTitleBar() {
        return titleBar;
    }

    /** Shows or hides the title bar. */
    @Override
    public void b(boolean showTitleBar) {
        if (titleBar != null) {
            titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Moves the flow to a state and shows its page, where this part has one. */
    public void transform(LoginState state) {
        messager.setState(state);
        Fragment page = pageFor(state);
        LogUtils.log("AbsLoginBaseActivity transform " + state + (page == null ? " (no page)" : ""));
        if (page != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_unify_fragment_container, page)
                    .commit();
        }
    }

    protected Fragment pageFor(LoginState state) {
        if (state == LoginState.STATE_ONE_KEY_HALF_SCREEN) {
            return new OneKeyHalfScreenFragment();
        }
        if (state == LoginState.STATE_THIRD_ONE_KEY_BIND) {
            return new OneKeyBindFragment();
        }
        return null;
    }
}
