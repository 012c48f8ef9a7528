package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the order's discounts (user/query_all_discounts).
 */
public class DidipayCouponInfo implements Serializable {
    public List<DidipayDiscount> discount_list = new ArrayList<>();
    /** "1" when no further page exists. */
    public String is_last_page = "1";
}
