/*
 * Each flag check here is true only for the text "1", so null, "0" or any other value reads as
 * false.
 */
package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pay info of an order (user/query_optimal_discount): methods, discount, balance and extras.
 */
public class DidipayGetPayInfo implements Serializable {

    public BalanceInfo balance_info;
    /**
     * This field has no default and stays null until set.
     */
    public List<DidipayCardInfo> bank_card_list;
    public DidipayDiscount discount;
    public ExtraInfo extra_info;
    public String user_status;
    /** "1" the pay needs the password. */
    public String need_password;

    public boolean isNeedPsd() {
        return "1".equals(need_password);
    }

    public static class BalanceInfo implements Serializable {
        public String selected;
        public String balance_name;
        public String display;

        /**
         * BalanceInfo has no card id; its own display and selected flags mark whether the balance
         * row shows and whether it is the chosen method.
         */
        public boolean isDisplay() {
            return "1".equals(display);
        }

        public boolean isSelected() {
            return "1".equals(selected);
        }
    }

    public static class BindCardInfo implements Serializable {
        public String bind_card_url;
        public String card_sign_url;
    }

    public static class ExtraInfo implements Serializable {
        public String pay_type_detail;
        public String pay_info;
        public String forget_pwd_url;
        public BindCardInfo bindCardInfo;
        public AgreementDiscountInfo agreement_discount_info;

        public AgreementDiscountInfo getAgreementDiscountInfo() {
            // This never returns null. A missing agreement_discount_info gives a fresh empty one
            // whose showDiscount() is false, since its display_type is null.
            return agreement_discount_info == null ? new AgreementDiscountInfo() : agreement_discount_info;
        }
    }
}
