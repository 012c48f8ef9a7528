/*
 * Page shown when an old number can't be used: three clickable views each hand one answer to the
 * old-phone presenter, next for a number no longer used, the other button for a lost phone and the
 * hint line for help.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.OldPhoneNumberPresenter;
import com.didi.unifylogin.view.contract.OldPhoneView;

/** An old number that can't be used (the identity flow): not used any more (next), lost, or help. */
public class OldPhoneFragment extends LoginPageFragment implements OldPhoneView {
    private OldPhoneNumberPresenter presenter() {
        return (OldPhoneNumberPresenter) presenter;
    }

    @Override
    protected BaseView createPresenter() {
        return new OldPhoneNumberPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_old_phone;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The hint line doubles as the help link here, so setting its text elsewhere keeps this
        // click.
        onClick(R.id.login_unify_page_other, () -> presenter().onLostPhoneClick());
        onClick(R.id.login_unify_page_hint, () -> presenter().onHelpClick());
    }

    @Override
    protected void onNext() {
        presenter().onOldPhoneClick();
    }
}
