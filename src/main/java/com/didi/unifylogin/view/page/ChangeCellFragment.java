/*
 * Page where the user types the new number of a cell change: the base page wires the next button
 * to onNext, which calls the presenter's submit, and the presenter reads the number back through
 * getNewCellInput.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.ChangeCellPresenter3;
import com.didi.unifylogin.view.ability.ChangeCellView;

/** The new number of a cell change (STATE_NEW_PHONE in the cell flow). */
public class ChangeCellFragment extends LoginPageFragment implements ChangeCellView {
    @Override
    protected BaseView createPresenter() {
        return new ChangeCellPresenter3(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_new_cell;
    }

    @Override
    protected void onNext() {
        ((ChangeCellPresenter3) presenter).submit();
    }

    @Override
    public String getNewCellInput() {
        // Returns the field's text as typed, untrimmed; an empty field gives an empty string.
        return input(R.id.login_unify_page_input);
    }
}
