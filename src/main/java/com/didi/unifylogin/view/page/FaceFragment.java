/*
 * Page that starts the face sign-in: next calls the face presenter's signInByFace, and that
 * presenter's onSignInStart callback puts up the loading.
 */
package com.didi.unifylogin.view.page;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseView;
import com.didi.unifylogin.base.view.contract.FaceSignInView;
import com.didi.unifylogin.presenter.FaceSignInPresenter;

/** The face sign-in (STATE_PRE_FACE): next starts it. */
public class FaceFragment extends LoginPageFragment implements FaceSignInView {
    @Override
    protected BaseView createPresenter() {
        return new FaceSignInPresenter(this, mContext);
    }

    @Override
    protected int getLayout() {
        return R.layout.login_unify_fragment_face;
    }

    @Override
    protected void onNext() {
        ((FaceSignInPresenter) presenter).signInByFace();
    }

    @Override
    public void onSignInStart() {
        // The loading ends once the page shows an answer, an error, a toast or a dialog, since
        // each of those helpers calls hideLoading.
        showLoading();
    }
}
