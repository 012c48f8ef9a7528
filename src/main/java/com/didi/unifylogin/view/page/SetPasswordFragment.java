/*
 * Reads the password typed on its page and passes it, unchecked, to a presenter chosen by whether
 * the session is signed in.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SetPasswordPresenter;
import com.didi.unifylogin.presenter.SetPasswordPresenter2;
import com.didi.unifylogin.presenter.contract.SetPasswordContract;
import com.didi.unifylogin.view.contract.SetPasswordView;

/** The password of the account (STATE_SET_PWD in the password flow). */
public class SetPasswordFragment extends LoginPageFragment implements SetPasswordView {
    @Override
    protected BaseView createPresenter() {
        // A signed-in session gets SetPasswordPresenter and any other gets SetPasswordPresenter2;
        // both must implement SetPasswordContract for onNext's cast to hold.
        return LoginSession.getInstance().isLoggedIn() ? new SetPasswordPresenter(this, mContext)
                : new SetPasswordPresenter2(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_new_password;
    }

    @Override
    protected void onNext() {
        ((SetPasswordContract) presenter).submitPassword(input(R.id.login_unify_page_input));
    }
}
