/*
 * Email entry page of a code sign-in whose input comes from EmailFragment. It creates
 * SignInByEmailPresenter and shows either an error text it is given or the fixed wrong-email
 * string.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SignInByEmailPresenter;
import com.didi.unifylogin.view.contract.EmailSignInView;

/** The account's email that a code sign-in asks for (STATE_VERIFY_EMAIL). */
public class SignInEmailFragment extends EmailFragment implements EmailSignInView {
    @Override
    protected BaseView createPresenter() {
        return new SignInByEmailPresenter(this, mContext);
    }

    @Override
    public void setError(String error) {
        // The given text is shown as is; showSignInError uses the resource string instead.
        showError(error);
    }

    @Override
    public void showSignInError() {
        showError(R.string.login_unify_email_error);
    }
}
