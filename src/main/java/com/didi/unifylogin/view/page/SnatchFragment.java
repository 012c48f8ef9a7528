/*
 * Confirms taking over a number held by another account, titling the page from the messager's
 * prompt data when there is any and reporting a result through the presenter on next.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SetCellPresenter;
import com.didi.unifylogin.presenter.contract.LoginResultContract;
import com.didi.unifylogin.view.SetCellView;

/** The new number belongs to another account (STATE_CONFIRM_SNATCH): next takes it over. */
public class SnatchFragment extends LoginPageFragment implements SetCellView {
    @Override
    protected BaseView createPresenter() {
        return new SetCellPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_snatch;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without prompt data, the title set in the layout stays.
        if (messager.getPromptPageData() != null) {
            find(R.id.login_unify_page_title).setText(messager.getPromptPageData().title);
        }
    }

    /**
     * Calls onResult with false then true; the cast needs SetCellPresenter to implement
     * LoginResultContract.
     */
    @Override
    protected void onNext() {
        ((LoginResultContract) presenter).onResult(false, true);
    }
}
