package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

/** The same base as {@link BasePresenter}, under the name some presenters use. */
public abstract class BaseLoginPresenter<V extends LoginBaseView> extends BasePresenter<V> {
    public BaseLoginPresenter(V view, Context context) {
        super(view, context);
    }
}
