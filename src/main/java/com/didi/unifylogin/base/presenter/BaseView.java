package com.didi.unifylogin.base.presenter;

/** What every login presenter answers to its page: the page's lifecycle and moves. */
public interface BaseView {
    void onStart();

    void onEnter();

    void onPageHide();

    void onHide();

    void onReturn();

    void release();

    void goBack();

    void onBackToPrevious();

    void refreshCell();

    void updateLoginHint();

    void onNextClick();
}
