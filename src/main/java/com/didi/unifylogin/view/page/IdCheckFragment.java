/*
 * Page that takes a first name, a last name and an ID number to recover a forgotten password; next
 * calls the contract's onSubmit, and the presenter pulls each value through the three getters.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.IdCheckPresenter;
import com.didi.unifylogin.presenter.contract.CodeInputContract;
import com.didi.unifylogin.view.ability.IdCheckView;

/** The names and ID number that recover a forgotten password (STATE_CHECK_IDENTITY in the forgotten-password scene). */
public class IdCheckFragment extends LoginPageFragment implements IdCheckView {
    @Override
    protected BaseView createPresenter() {
        return new IdCheckPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_names_id;
    }

    @Override
    protected void onNext() {
        ((CodeInputContract) presenter).onSubmit();
    }

    @Override
    public String getName() {
        // Each getter reads its own field, input, input2 and input3 in that order, so the layout
        // must hold all three ids; a missing one makes find return null and the read throw.
        return input(R.id.login_unify_page_input);
    }

    @Override
    public String getLastName() {
        return input(R.id.login_unify_page_input2);
    }

    @Override
    public String getIdNum() {
        return input(R.id.login_unify_page_input3);
    }
}
