package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SignInByIdCodePresenter;
import com.didi.unifylogin.view.ability.CodeInputView;

/** The names and ID number that go with the code of a sign-in (STATE_CHECK_IDENTITY in the code scene). */
public class IdCodeFragment extends IdCheckFragment implements CodeInputView {
    @Override
    protected BaseView createPresenter() {
        return new SignInByIdCodePresenter(this, mContext);
    }

    @Override
    public String getFirstName() {
        return getName();
    }
}
