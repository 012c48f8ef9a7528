package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.base.view.ability.CheckIdentityView;
import com.didi.unifylogin.presenter.CheckIdentityPresenter2;

/** The identity check of a lost phone's number (STATE_IDENTITY_PHONE in the certification scene). */
public class CheckCellIdentityFragment extends IdentityFragment implements CheckIdentityView {
    @Override
    protected BaseView createPresenter() {
        return new CheckIdentityPresenter2(this, mContext);
    }
}
