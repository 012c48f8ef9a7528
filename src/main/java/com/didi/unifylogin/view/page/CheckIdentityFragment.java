package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.CheckIdentityPresenter;
import com.didi.unifylogin.view.contract.CheckIdentityView;

/** The name and ID number that lead to the face sign-in (STATE_CHECK_IDENTITY in the face scenes). */
public class CheckIdentityFragment extends SetCellIdentityFragment implements CheckIdentityView {
    @Override
    protected BaseView createPresenter() {
        return new CheckIdentityPresenter(this, mContext);
    }

    @Override
    public void onSignInStart() {
        showLoading();
    }
}
