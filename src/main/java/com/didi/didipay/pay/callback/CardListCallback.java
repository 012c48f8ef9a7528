/*
 * Card-list events: selecting a card, binding a new card, and signing a card by id.
 */
package com.didi.didipay.pay.callback;

import com.didi.didipay.pay.model.DidipayCardItem;

public interface CardListCallback extends BaseCallback {

    void onCardSelected(DidipayCardItem card);

    void onBindCard();

    void onCardSigned(String cardId);
}
