package com.didi.unifylogin.base.navigation;

import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.utils.LoginState;

/** Moves a login flow to the page of a state. */
public final class LoginNavigator {
    private LoginNavigator() {
    }

    /**
     * @param from the state left, or null
     */
    public static void navigate(LoginState from, LoginState to, LoginBaseView view) {
        LoginInfo.of(view).setState(to);
        if (view.getBaseActivity() instanceof AbsLoginBaseActivity) {
            ((AbsLoginBaseActivity) view.getBaseActivity()).transform(to);
        }
    }
}
