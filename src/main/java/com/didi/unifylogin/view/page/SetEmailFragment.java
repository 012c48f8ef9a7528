package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SetEmailPresenter;
import com.didi.unifylogin.presenter.contract.SetEmailContract;
import com.didi.unifylogin.view.ability.SetEmailView;

/** The email of a new account (the email flow): names, the email and a promo code. */
public class SetEmailFragment extends LoginPageFragment implements SetEmailView {
    @Override
    protected BaseView createPresenter() {
        return new SetEmailPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_set_email;
    }

    @Override
    protected void onNext() {
        ((SetEmailContract) presenter).submit();
    }

    @Override
    public String getFirstName() {
        return input(R.id.login_unify_page_input);
    }

    @Override
    public String getLastName() {
        return input(R.id.login_unify_page_input2);
    }

    @Override
    public String getNewEmail() {
        return input(R.id.login_unify_page_input3);
    }

    @Override
    public String getPromoCode() {
        return input(R.id.login_unify_page_input4);
    }

    @Override
    public void showPromo(SetEmailResponse.PromoConfig promoConfig) {
        show(R.id.login_unify_page_hint, promoConfig.title);
    }
}
