/*
 * Contract of the card picker page: it receives a callback for user choices and the data it shows.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.callback.CardListCallback;

/**
 * The card picker page.
 */
public interface CardListView extends BaseView {
    void setCallback(CardListCallback callback);

    void setData(Object data);
}
