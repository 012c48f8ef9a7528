/*
 * A LoginBaseView that gives an email and shows a field error or a sign-in error.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface EmailSignInView extends LoginBaseView {
    String getEmail();

    void setError(String error);

    void showSignInError();
}
