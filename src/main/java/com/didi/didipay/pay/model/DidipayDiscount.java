package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * A coupon or discount of the order.
 */
public class DidipayDiscount implements Serializable {
    public String unique_id;
    public String display_type;
    public String name;
    public String amount;
    public String selected;
    /** "1" usable for this order. */
    public String available = "1";

    public boolean isAvaiable() {
        return "1".equals(available);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
