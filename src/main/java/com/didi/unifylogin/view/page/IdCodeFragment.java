package com.didi.unifylogin.view.page;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SignInByIdCodePresenter;
import com.didi.unifylogin.view.ability.CodeInputView;

/** The names, ID number and code of a sign-in (STATE_CHECK_IDENTITY in the code scene). */
public class IdCodeFragment extends IdCheckFragment implements CodeInputView {
    @Override
    protected BaseView createPresenter() {
        return new SignInByIdCodePresenter(this, mContext);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        find(R.id.login_unify_page_input4).setVisibility(View.VISIBLE);
    }

    /** The code typed goes with the names and ID number. */
    @Override
    protected void onNext() {
        messager.setCode(input(R.id.login_unify_page_input4));
        super.onNext();
    }

    @Override
    public String getFirstName() {
        return getName();
    }
}
