package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.LoginFailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.LoginFailView;

import java.util.List;

/** The code of a forgotten password (STATE_CODE in the forgotten-password scene). */
public class LoginFailFragment extends CodePageFragment implements LoginFailView {
    @Override
    protected BaseView createPresenter() {
        return new LoginFailPresenter(this, mContext);
    }

    @Override
    protected List<ChoiceItem> getChoices() {
        return ((LoginFailPresenter) presenter).getChoiceList();
    }

    /** Retrieve (2) checks the identity, with the code typed. */
    @Override
    protected void onChoice(ChoiceItem choice) {
        if (choice.id == 2) {
            messager.setCode(getCode());
            ((LoginFailPresenter) presenter).switchState(LoginState.STATE_CHECK_IDENTITY);
        } else {
            super.onChoice(choice);
        }
    }

    @Override
    public void showCodeLimit() {
        showResendHint();
    }

    /** The failure's text is the server's, shown by the answer; the page clears the code. */
    @Override
    public void showFailure() {
        clearCode();
    }
}
