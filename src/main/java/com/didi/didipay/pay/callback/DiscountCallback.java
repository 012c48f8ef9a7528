/*
 * Discount page events: selecting a coupon by id, applying a discount, finishing, and the
 * inherited cancel.
 */
package com.didi.didipay.pay.callback;

import com.didi.didipay.pay.model.DidipayDiscount;

public interface DiscountCallback extends BaseCallback {

    void selectDiscount(int selectedCouponId);

    void applyDiscount(DidipayDiscount discount);

    void onDiscountDone();
}
