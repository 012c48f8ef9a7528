/*
 * Puts the cell-change presenter's prompt on screen and hands both buttons back to that presenter.
 * The page keeps no state of its own, so every action goes through the ChangeCellPresenter made
 * for it.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.ChangeCellPresenter;
import com.didi.unifylogin.presenter.contract.ChangeCellContract;
import com.didi.unifylogin.view.contract.ChangeCellView;

/**
 * The server's prompt in a cell change (STATE_PRE_CERTIFICATION, STATE_SETCELL_ERROR): next opens
 * the certification, the other button submits the change again.
 */
public class CertificationFragment extends LoginPageFragment implements ChangeCellView {
    /**
     * The cast relies on the presenter made by createPresenter below.
     */
    private ChangeCellContract presenter() {
        return (ChangeCellContract) presenter;
    }

    @Override
    protected BaseView createPresenter() {
        return new ChangeCellPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_certification;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        PromptPageData prompt = presenter().getPromptPageData();
        // Without prompt data, the layout's own title stays.
        if (prompt != null) {
            find(R.id.login_unify_page_title).setText(prompt.title);
        }
        // The other button is wired in setupViews, so it is set again each time the view is built.
        onClick(R.id.login_unify_page_other, () -> presenter().submitCell());
    }

    @Override
    protected void onNext() {
        presenter().openCertification2();
    }
}
