package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * An entry of the card picker: a card, the balance ("money") or an action row.
 */
public class DidipayCardItem implements Serializable {
    public static final String TYPE_CARD = "card";
    public static final String TYPE_MONEY = "money";

    public String card_id;
    public String name;
    public String type;
    public String display = "1";

    public boolean isCard() {
        return TYPE_CARD.equals(type);
    }

    public boolean isMoney() {
        return TYPE_MONEY.equals(type);
    }

    public boolean isDisplay() {
        return "1".equals(display);
    }
}
