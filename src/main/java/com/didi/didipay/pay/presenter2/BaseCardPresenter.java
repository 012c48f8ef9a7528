/*
 * Base class for card-list pages. start builds the view through the subclass's createView,
 * registers this presenter as the view's CardListCallback and stores the view as the page view.
 * onData then forwards data into that view, so start must run before onData.
 */
package com.didi.didipay.pay.presenter2;

import com.didi.didipay.pay.callback.CardListCallback;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.CardListView;

public abstract class BaseCardPresenter extends BasePresenter<CardListView> implements CardListCallback {

    protected CardListView cardView;

    @Override
    public void onData(Object data) {
        if (data != null) {
            view.setData(data);
        }
    }

    @Override
    public void start() {
        if (getContext() != null) {
            cardView = createView();
        }
        cardView.setCallback(this);
        setView(cardView);
    }

    protected abstract CardListView createView();

    @Override
    public void stop() {
    }
}
