/*
 * Sign-in code page that picks its presenter from the scene the messager holds and fills its list
 * of alternatives from that presenter's login choices.
 */
package com.didi.unifylogin.view.page;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.presenter.BaseCellPresenter;
import com.didi.unifylogin.presenter.SignInByCodePresenter;
import com.didi.unifylogin.presenter.SignInByFacePresenter;
import com.didi.unifylogin.utils.choice.LoginChoice;
import com.didi.unifylogin.view.ability.CodeVerifyView;

import java.util.List;

/** The sign-in code (STATE_CODE): by code, or the code that stands in for the face. */
public class CodeVerifyFragment extends CodePageFragment implements CodeVerifyView {
    @Override
    protected BaseView createPresenter() {
        LoginScene scene = messager.getScene();
        // Face and certification scenes get the face presenter, where the code takes the place of
        // the face check; any other scene, including a null one, gets the plain code presenter.
        return scene == LoginScene.SCENE_FACE_LOGIN || scene == LoginScene.SCENE_CERTIFICATION_LOGIN
                ? new SignInByFacePresenter(this, mContext) : new SignInByCodePresenter(this, mContext);
    }

    @Override
    protected List<LoginChoice> getChoices() {
        return ((BaseCellPresenter) presenter).getLoginChoices();
    }
}
