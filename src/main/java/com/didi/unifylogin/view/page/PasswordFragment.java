/*
 * Password sign-in page: the field feeds the sign-in presenter, the hint line switches to another
 * sign-in way and the other button opens the forgotten-password path. Each resume hands control
 * back to the presenter before the user acts again. Dialogs the presenter asks for are built here
 * from its button list.
 */
package com.didi.unifylogin.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.base.view.dialog.DialogButton;
import com.didi.unifylogin.presenter.SignInByPasswordPresenter;
import com.didi.unifylogin.view.ability.PasswordView;

/** The password sign-in (STATE_PASSWORD), with the switch to another way and the forgotten password. */
public class PasswordFragment extends LoginPageFragment implements PasswordView {
    private SignInByPasswordPresenter presenter() {
        return (SignInByPasswordPresenter) presenter;
    }

    @Override
    protected BaseView createPresenter() {
        return new SignInByPasswordPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_password;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        onClick(R.id.login_unify_page_hint, () -> presenter().onLoginSwitchClick());
        onClick(R.id.login_unify_page_other, () -> presenter().onForgetPassword());
    }

    /** Back on the page: the hint is set again, and a password held for the captcha is sent. */
    @Override
    public void onResume() {
        super.onResume();
        presenter.updateLoginHint();
        presenter().retryPendingPassword();
    }

    @Override
    protected void onNext() {
        presenter().onNext();
    }

    @Override
    public String getPassword() {
        return input(R.id.login_unify_page_input);
    }

    @Override
    public void setPassword(String password) {
        find(R.id.login_unify_page_input).setText(password);
    }

    @Override
    public void setLoginHint(String hint) {
        show(R.id.login_unify_page_hint, hint);
    }

    @Override
    public void showPasswordError(String error) {
        showError(error);
    }

    /** Up to three buttons: positive, neutral, negative. */
    @Override
    public void showDialog(Activity activity, String title, String message, DialogButton... buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        // Buttons past the third are dropped: four buttons give positive, neutral and negative
        // from the first three, and zero buttons give a dialog with no buttons.
        for (int i = 0; i < buttons.length && i < 3; i++) {
            DialogButton button = buttons[i];
            // Each button's listener receives the fragment's root view, not the dialog, and the
            // standard AlertDialog closes itself after any of these clicks.
            DialogInterface.OnClickListener click = (d, w) -> button.listener.onClick(getView());
            if (i == 0) {
                builder.setPositiveButton(button.text, click);
            } else if (i == 1) {
                builder.setNeutralButton(button.text, click);
            } else {
                builder.setNegativeButton(button.text, click);
            }
        }
        // Built and shown on the activity passed in, not necessarily the fragment's own.
        builder.show();
    }
}
