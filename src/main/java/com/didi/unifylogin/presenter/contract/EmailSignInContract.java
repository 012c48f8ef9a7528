/*
 * Declares the one action through which the email sign-in presenter validates and sends its
 * request.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface EmailSignInContract extends BaseView {

    void signInByEmail();

}
