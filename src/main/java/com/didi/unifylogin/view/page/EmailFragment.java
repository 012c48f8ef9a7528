/*
 * Page that takes the account's email in the forgotten-password flow: next calls the email
 * contract's signInByEmail, and the presenter reads the address back through getEmail.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.ForgetPasswordByEmailPresenter;
import com.didi.unifylogin.presenter.contract.EmailSignInContract;
import com.didi.unifylogin.view.ability.EmailSignInView;

/** The account's email that recovers a forgotten password (STATE_VERIFY_EMAIL in the forgotten-password scene). */
public class EmailFragment extends LoginPageFragment implements EmailSignInView {
    @Override
    protected BaseView createPresenter() {
        return new ForgetPasswordByEmailPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_email;
    }

    @Override
    protected void onNext() {
        ((EmailSignInContract) presenter).signInByEmail();
    }

    @Override
    public String getEmail() {
        // Returns the raw field text, with no trimming or format check on this page.
        return input(R.id.login_unify_page_input);
    }
}
