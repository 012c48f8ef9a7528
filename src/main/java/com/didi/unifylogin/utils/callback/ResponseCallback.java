package com.didi.unifylogin.utils.callback;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ability.LoginBaseView;
import com.didi.unifylogin.utils.LogUtils;
import com.didichuxing.foundation.rpc.k;

import java.io.IOException;

/**
 * The answer of a login request for a page. The presenter handles it in {@link #handleResponse}
 * or {@link #onResponse}; an answer it leaves unhandled (false), a missing answer or a network
 * failure hides the loading and shows the server's error, or the network error text. An answer
 * whose error the page already showed while it was handled keeps that error, shown once.
 * The fields stay private, so the presenters' anonymous callbacks read their own view and data.
 */
public abstract class ResponseCallback<T extends BaseResponse> implements k.a_2<T> {

    private final LoginBaseView pageView;
    private final BasePresenter<?> owner;
    private final boolean hideLoadingFirst;

    public ResponseCallback(LoginBaseView view) {
        this(view, null, false);
    }

    /** hideLoadingFirst: the loading goes before the answer is handled. */
    public ResponseCallback(LoginBaseView view, boolean hideLoadingFirst) {
        this(view, null, hideLoadingFirst);
    }

    public ResponseCallback(LoginBaseView view, BasePresenter<?> presenter, boolean hideLoadingFirst) {
        this.pageView = view;
        this.owner = presenter;
        this.hideLoadingFirst = hideLoadingFirst;
    }

    /** Handles the answer; false leaves it to the default error display. */
    protected boolean handleResponse(T response) {
        return onResponse(response);
    }

    protected boolean onResponse(T response) {
        return false;
    }

    @Override
    public void a(T response) {
        if (response == null) {
            onFailure(new IOException("empty response"));
            return;
        }
        if (hideLoadingFirst && pageView != null) {
            pageView.hideLoading();
        }
        int shownErrors = pageView == null ? 0 : pageView.getShownErrors();
        if (!handleResponse(response) && pageView != null) {
            pageView.hideLoading();
            if (pageView.getShownErrors() != shownErrors) {
                return;
            }
            if (response.error == null || response.error.isEmpty()) {
                pageView.showError(R.string.login_unify_net_error);
            } else {
                pageView.showError(response.error);
            }
        }
    }

    @Override
    public void a(IOException e) {
        onFailure(e);
    }

    public void onFailure(IOException e) {
        LogUtils.log((owner == null ? "" : owner.getClass().getSimpleName() + " ") + "request failed: " + e);
        if (pageView != null) {
            pageView.hideLoading();
            pageView.showError(R.string.login_unify_net_error);
        }
    }
}
