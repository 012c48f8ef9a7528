package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a paid order: the paid amount text, order lines and the discount description.
 */
public class DidipayResultInfo implements Serializable {
    public String pay_info;
    public List<OrderInfo> order_info;
    public String discount_desc;

    public String getPayInfo() {
        return pay_info;
    }

    public List<OrderInfo> getOrderInfoList() {
        return order_info;
    }

    public String getDiscountDesc() {
        return discount_desc;
    }

    public static class OrderInfo implements Serializable {
        public String name;
        public String value;
    }
}
