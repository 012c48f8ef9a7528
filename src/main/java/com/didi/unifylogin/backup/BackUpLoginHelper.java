package com.didi.unifylogin.backup;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginInfo;
import com.didi.unifylogin.base.navigation.LoginNavigator;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.PasswordView;

/** The backup way in (gatekeeper entry type 16): the code sign-in of the same cell. */
public final class BackUpLoginHelper {
    private BackUpLoginHelper() {
    }

    public static void launch(PasswordView view, Context context) {
        view.hideLoading();
        LoginInfo.of(view).setScene(LoginScene.SCENE_CODE_LOGIN);
        LoginNavigator.navigate(LoginState.STATE_PASSWORD, LoginState.STATE_CODE, view);
    }
}
