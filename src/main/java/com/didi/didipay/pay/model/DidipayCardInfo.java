package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * One payment method of the pay info (card, balance, ...).
 */
public class DidipayCardInfo implements Serializable {
    public String card_id;
    public String card_name;
    public String selected;
    public String detail_type;
    /** "1" shown in the list, "0" hidden. */
    public String display;
    /** "1" the card must be signed before paying. */
    public String need_sign;

    public boolean isDisplay() {
        return "1".equals(display);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }

    public boolean needSign() {
        return "1".equals(need_sign);
    }

    public boolean isInVisible() {
        return !isDisplay() && !isSelected();
    }
}
