package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.DeleteAccountPresenter;
import com.didi.unifylogin.presenter.contract.ConfirmContract;
import com.didi.unifylogin.view.contract.DeleteAccountView;

import java.util.ArrayList;
import java.util.List;

/**
 * The deletion of the account (its flow): what it means, or why it can't; next goes on (or, under
 * why it can't, is the "got it" that closes as skip does), the other button skips.
 */
public class DeleteAccountFragment extends LoginPageFragment implements DeleteAccountView {
    /** The reasons why the account can't be deleted are shown. */
    private boolean failure;

    @Override
    protected BaseView createPresenter() {
        return new DeleteAccountPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_delete_account;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        onClick(R.id.login_unify_page_other, () -> ((ConfirmContract) presenter).onSkip());
    }

    @Override
    protected void onNext() {
        if (failure) {
            ((ConfirmContract) presenter).onSkip();
            return;
        }
        ((ConfirmContract) presenter).onConfirm();
    }

    @Override
    public void setSubTitle(String subTitle) {
        show(R.id.login_unify_page_subtitle, subTitle);
    }

    @Override
    public void showWarningTitle(boolean failure, String title) {
        this.failure = failure;
        show(R.id.login_unify_page_hint, title);
    }

    @Override
    public void showContents(List<DeleteAccountResponse.DeleteContent> contents) {
        List<String> rows = new ArrayList<>();
        for (DeleteAccountResponse.DeleteContent content : contents) {
            rows.add(content.getTag());
        }
        showList(rows, null);
    }

    @Override
    public void setConfirmButton(String text) {
        find(R.id.login_unify_page_next).setText(text);
    }
}
