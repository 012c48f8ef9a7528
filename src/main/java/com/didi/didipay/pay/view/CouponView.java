/*
 * Contract of the coupon list page: it is bound to a CouponPresenter and shows one
 * DidipayCouponInfo at a time.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.presenter2.CouponPresenter;

/**
 * The coupon list page.
 */
public interface CouponView extends BaseView {
    void setPresenter(CouponPresenter presenter);

    void showCoupons(DidipayCouponInfo couponInfo);
}
