/*
 * Each constructor forwards to ResponseCallback unchanged, so an unhandled answer, a null answer
 * or a network failure ends in the same hidden loading and shown error.
 */
package com.didi.unifylogin.utils.callback;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

/** The same callback as {@link ResponseCallback}, under the name some presenters use. */
public abstract class SimpleResponseCallback<T extends BaseResponse> extends ResponseCallback<T> {
    /**
     * Without a presenter, the log line of a failure carries no class name.
     */
    public SimpleResponseCallback(LoginBaseView view) {
        super(view);
    }

    public SimpleResponseCallback(LoginBaseView view, boolean hideLoadingFirst) {
        super(view, hideLoadingFirst);
    }

    public SimpleResponseCallback(LoginBaseView view, BasePresenter<?> presenter, boolean hideLoadingFirst) {
        super(view, presenter, hideLoadingFirst);
    }
}
