/*
 * Page for the new password of a recovered account: next reads the single field and passes its
 * text straight to the presenter's resetPassword, with no second field or check on this page.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.ResetPasswordPresenter;
import com.didi.unifylogin.presenter.contract.ResetPasswordContract;
import com.didi.unifylogin.view.ability.ResetPasswordView;

/** The new password of a recovered account (STATE_SET_PWD), which signs it in. */
public class ResetPasswordFragment extends LoginPageFragment implements ResetPasswordView {
    @Override
    protected BaseView createPresenter() {
        return new ResetPasswordPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_new_password;
    }

    @Override
    protected void onNext() {
        ((ResetPasswordContract) presenter).resetPassword(input(R.id.login_unify_page_input));
    }
}
