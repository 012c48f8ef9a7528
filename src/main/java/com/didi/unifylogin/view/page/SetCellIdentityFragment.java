/*
 * Page for the name and ID number a cell change asks for; next calls the contract's submitNewCell,
 * which reads both values back through getName and getIdNo, and CheckIdentityFragment reuses this
 * layout and these getters with another presenter.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SetCellPresenter2;
import com.didi.unifylogin.presenter.contract.SetCellContract;
import com.didi.unifylogin.view.contract.SetCellView;

/** The name and ID number a cell change asks for (STATE_CHECK_IDENTITY in the cell flow). */
public class SetCellIdentityFragment extends LoginPageFragment implements SetCellView {
    @Override
    protected BaseView createPresenter() {
        return new SetCellPresenter2(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_name_id;
    }

    @Override
    protected void onNext() {
        ((SetCellContract) presenter).submitNewCell();
    }

    @Override
    public String getName() {
        return input(R.id.login_unify_page_input);
    }

    @Override
    public String getIdNo() {
        // The ID number comes from the second field, input2, so the layout's field order must
        // match.
        return input(R.id.login_unify_page_input2);
    }
}
