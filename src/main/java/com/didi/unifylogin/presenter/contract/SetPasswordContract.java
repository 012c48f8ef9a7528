package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

/** Sets the password; the presenters implement it under one of its two names. */
public interface SetPasswordContract extends BaseView {
    default void submitPassword(String password) {
        setPassword(password);
    }

    default void setPassword(String password) {
        submitPassword(password);
    }
}
