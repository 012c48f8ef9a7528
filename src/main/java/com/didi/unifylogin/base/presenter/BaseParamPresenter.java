package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

/** The same base as {@link BasePresenter}, under the name some presenters use. */
public abstract class BaseParamPresenter<V extends LoginBaseView> extends BasePresenter<V> {
    public BaseParamPresenter(V view, Context context) {
        super(view, context);
    }
}
