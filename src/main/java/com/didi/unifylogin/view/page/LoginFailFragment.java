package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.LoginFailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.view.ability.LoginFailView;

import java.util.ArrayList;
import java.util.List;

/** The code of a forgotten password (STATE_CODE in the forgotten-password scene). */
public class LoginFailFragment extends CodePageFragment implements LoginFailView {
    @Override
    protected BaseView createPresenter() {
        return new LoginFailPresenter(this, mContext);
    }

    /** The ways out of the failed code: retrieve (2) checks the identity, the others set the code's way. */
    @Override
    protected void setupViews() {
        super.setupViews();
        List<ChoiceItem> choices = ((LoginFailPresenter) presenter).getChoiceList();
        List<String> rows = new ArrayList<>();
        for (ChoiceItem choice : choices) {
            rows.add(choice.text);
        }
        showList(rows, i -> {
            if (choices.get(i).id == 2) {
                ((LoginFailPresenter) presenter).switchState(LoginState.STATE_CHECK_IDENTITY);
            } else {
                messager.setCodeType(choices.get(i).id);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_code_choices;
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
