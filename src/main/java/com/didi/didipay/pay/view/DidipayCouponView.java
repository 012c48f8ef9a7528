/*
 * Builds the coupon list page and fills it from DidipayCouponInfo. Each available discount row
 * marks itself selected and asks the presenter to apply it, and a "more" row requests the next
 * page. All taps call the presenter directly, so setPresenter must run before the user can tap.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.presenter2.CouponPresenter;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/**
 * Coupon list: one row per discount (tap applies it), "more" while pages remain, and the rules
 * link.
 */
public class DidipayCouponView extends PageLayout implements CouponView {

    private CouponPresenter presenter;
    private final LinearLayout list;
    /**
     * Last page number requested; starts at 1 and is only advanced by the "more" row, so the first
     * tap asks for page 2.
     */
    private int page = 1;

    public DidipayCouponView(Context context) {
        super(context);
        DidipayTitleView title = new DidipayTitleView(context);
        title.setTitle(context.getString(R.string.didipay_coupon_title));
        title.setLeftClickListener(v -> presenter.onCancel());
        title.setRightText(context.getString(R.string.didipay_coupon_rules));
        title.setRightClickListener(v -> presenter.onDiscountDone());
        content.addView(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);
    }

    @Override
    public void setPresenter(CouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCoupons(DidipayCouponInfo couponInfo) {
        // Each call replaces the rows with this call's discount_list only.
        list.removeAllViews();
        if (couponInfo == null || couponInfo.discount_list == null) {
            return;
        }
        for (final DidipayDiscount discount : couponInfo.discount_list) {
            String text = (discount.isSelected() ? "\u2713 " : "") + discount.name + " " + (discount.amount == null ? "" : discount.amount);
            // Unavailable discounts still get a row, but with no click listener.
            row(getContext(), list, text, discount.isAvaiable() ? v -> {
                // The tapped coupon is the chosen one: checkout sends only a selected discount.
                discount.selected = "1";
                presenter.applyDiscount(discount);
            } : null);
        }
        // Any is_last_page other than "1", null included, shows the more row.
        if (!"1".equals(couponInfo.is_last_page)) {
            row(getContext(), list, getContext().getString(R.string.didipay_coupon_more), v -> presenter.selectDiscount(++page));
        }
    }
}
