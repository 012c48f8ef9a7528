/*
 * Collects a first name, last name, new email and promo code on the email page, and chooses at
 * next between submitting through the presenter and moving on to the code page. The choice depends
 * on whether LoginStore already holds an email. The getters read the four inputs by field id, and
 * showPromo puts the promo's title into the hint.
 */
package com.didi.unifylogin.view.page;

import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.SetEmailPresenter;
import com.didi.unifylogin.presenter.contract.SetEmailContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.SetEmailView;

/**
 * The email of a new account (the email flow): names, the email and a promo code. An account that
 * has an email types its new one here; the code page (STATE_NEW_CODE) then resets it.
 */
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
        // A null or empty stored email sends the page through submit. The cast holds only because
        // createPresenter builds a SetEmailPresenter; any other presenter would throw
        // ClassCastException here.
        if (TextUtils.isEmpty(LoginStore.getInstance().getEmail())) {
            ((SetEmailContract) presenter).submit();
            return;
        }
        // With an email already stored, only the new address goes to the messager before the
        // switch to STATE_NEW_CODE, so the names and promo code are not used on this path.
        messager.setNewEmail(getNewEmail());
        getBaseActivity().transform(LoginState.STATE_NEW_CODE);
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
        // promoConfig must be non-null, and only its title is shown.
        show(R.id.login_unify_page_hint, promoConfig.title);
    }
}
