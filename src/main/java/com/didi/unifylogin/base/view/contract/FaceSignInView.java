/*
 * A login page view that is also told when a face sign-in starts.
 */
package com.didi.unifylogin.base.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface FaceSignInView extends LoginBaseView {
    void onSignInStart();
}
