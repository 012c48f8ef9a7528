package com.bralavan.shopkeeper.app.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.api.LoginFlow;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.verifycode.ErrorDialogInfo;
import com.didi.unifylogin.listener.verifycode.LoginErrorInfo;
import com.didi.unifylogin.listener.verifycode.VerifyCodeEvent;
import com.didi.unifylogin.listener.verifycode.VerifyCodeResult;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * The app's end of the login part's verify-session hand-overs: a face sign-in (the verify-code
 * listener) or a cell change (the host listeners) answered 41030 hands on a verify session, and the
 * person-check page (the IDENTITY flow at STATE_CODE) finishes it with that session, stored where
 * the page reads it, and with the cell of the login screen that handed it on. For a face sign-in
 * the page takes the place of that screen, so its result (signed in) goes to that screen's host;
 * for a cell change it opens over the cell's page, whose loading it hides and whose change is sent
 * again once the person is checked. With no login screen open it opens on its own.
 */
final class LoginPersonCheck implements LoginListeners.VerifyCodeListener, LoginListeners.HostEventListener {
    static final LoginPersonCheck INSTANCE = new LoginPersonCheck();

    private volatile Context app;
    private volatile WeakReference<AbsLoginBaseActivity> screen = new WeakReference<>(null);

    private LoginPersonCheck() {
    }

    /** Registers the listeners once; each start of the app points them at its context. */
    static void register(Application application) {
        if (INSTANCE.app == null) {
            LoginListenerRegistry.addHostListener(INSTANCE);
        }
        INSTANCE.app = application;
        INSTANCE.screen = new WeakReference<>(null);
        LoginListenerRegistry.setVerifyCodeListener(INSTANCE);
    }

    /** A login screen was opened: a hand-over comes from it. */
    void onScreen(Activity activity) {
        screen = new WeakReference<>(activity instanceof AbsLoginBaseActivity ? (AbsLoginBaseActivity) activity : null);
    }

    @Override
    public void onResult(VerifyCodeResult result, LoginListeners.LoginResultListener listener) {
        open(result.getSessionId(), true);
    }

    @Override
    public void onVerifyCodeEvent(VerifyCodeEvent event, LoginListeners.LoginResultListener listener) {
        open(event.getSessionId(), false);
    }

    /** The session id comes as the title. */
    @Override
    public void onErrorDialog(ErrorDialogInfo info, LoginListeners.ErrorListener listener) {
        open(info.getTitle(), false);
    }

    /** The session id comes as the title. */
    @Override
    public void onLoginError(LoginErrorInfo info, LoginListeners.ErrorCallback callback) {
        open(info.getTitle(), false);
    }

    /**
     * replace: the page takes the place of the screen (a face sign-in, which the check signs in);
     * else it opens over it (a cell change, sent again from its page once the person is checked).
     */
    private void open(String sessionId, boolean replace) {
        LoginStore.getInstance().setVerifySessionId(sessionId);
        Intent page = new Intent(app, LoginActivity.class)
                .putExtra(AbsLoginBaseActivity.EXTRA_FLOW, LoginFlow.IDENTITY.name())
                .putExtra(AbsLoginBaseActivity.EXTRA_STATE, LoginState.STATE_CODE.name());
        AbsLoginBaseActivity from = screen.get();
        if (from == null || from.isFinishing()) {
            app.startActivity(page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        page.putExtra(AbsLoginBaseActivity.EXTRA_CELL, from.getMessager().getCell());
        if (!replace) {
            from.showLoading(false);
            from.startActivity(page);
            return;
        }
        from.startActivity(page.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        from.finish();
    }
}
