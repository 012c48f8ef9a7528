package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.GetIdentityPresenter;
import com.didi.unifylogin.presenter.contract.ResendContract;
import com.didi.unifylogin.view.ability.IdentityView;

/** The identity of the flow's number is asked for (STATE_CONFIRM_PHONE: an old number not used any more). */
public class IdentityFragment extends LoginPageFragment implements IdentityView {
    @Override
    protected BaseView createPresenter() {
        return new GetIdentityPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_identity;
    }

    @Override
    protected void onNext() {
        ((ResendContract) presenter).onResend();
    }

    @Override
    public void showIdentityError(String error) {
        showError(error);
    }
}
