package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * Discount shown for opening a password-free agreement at checkout.
 */
public class AgreementDiscountInfo implements Serializable {
    /** "0" none, "1" agreement offered, "2" agreement with discount. */
    public String display_type;
    public String activity_id;

    public AgreementDiscountInfo() {
    }

    public boolean showDiscount() {
        return "2".equals(display_type);
    }
}
