/*
 * A LoginBaseView for a password page. The presenter sets and reads the password, sets a hint,
 * shows a password error, and shows dialogs built from DialogButton entries.
 */
package com.didi.unifylogin.view.ability;

import android.app.Activity;

import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.base.view.dialog.DialogButton;

public interface PasswordView extends LoginBaseView {
    void setPassword(String password);

    /** The password as typed. */
    String getPassword();

    void setLoginHint(String hint);

    void showPasswordError(String error);

    void showDialog(Activity activity, String title, String message, DialogButton... buttons);
}
