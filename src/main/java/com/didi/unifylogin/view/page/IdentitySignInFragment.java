package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SignInByIdentityPresenter;

/** The sign-in of a number whose identity was checked (STATE_IDENTITY_PHONE in the other scenes). */
public class IdentitySignInFragment extends IdentityFragment
        implements com.didi.unifylogin.base.view.ability.IdentityView {
    @Override
    protected BaseView createPresenter() {
        return new SignInByIdentityPresenter(this, mContext);
    }

    @Override
    protected void onNext() {
        ((SignInByIdentityPresenter) presenter).signInByIdentity();
    }
}
