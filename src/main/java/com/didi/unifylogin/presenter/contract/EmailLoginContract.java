/*
 * Adds to the base view next, back and help actions, plus notice of typed email text.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface EmailLoginContract extends BaseView {

    void onNext();

    void onInput(String email);

    void onBackClick();

    void onHelpClick();

}
