package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

/** The same base as {@link BasePresenter}, under the name some presenters use. */
public abstract class BaseScenePresenter<V extends LoginBaseView> extends BasePresenter<V> {
    public BaseScenePresenter(V view, Context context) {
        super(view, context);
    }
}
