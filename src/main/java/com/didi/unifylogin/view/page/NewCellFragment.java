/*
 * Page for the number that replaces one no longer used: the presenter sets the title and the
 * field's hint, next calls submitNewCell, and the presenter reads the number through getInputCell.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.NewCellInputPresenter;
import com.didi.unifylogin.view.contract.NewCellView;

/** The new number in place of one not used any more (STATE_NEW_PHONE). */
public class NewCellFragment extends LoginPageFragment implements NewCellView {
    @Override
    protected BaseView createPresenter() {
        return new NewCellInputPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_new_cell;
    }

    @Override
    protected void onNext() {
        ((NewCellInputPresenter) presenter).submitNewCell();
    }

    @Override
    public void setTitleText(String title) {
        find(R.id.login_unify_page_title).setText(title);
    }

    @Override
    public void setHintText(String hint) {
        // Sets the placeholder, not the text, so the hint vanishes once the user types and is
        // never returned by getInputCell.
        find(R.id.login_unify_page_input).setHint(hint);
    }

    @Override
    public String getInputCell() {
        return input(R.id.login_unify_page_input);
    }
}
