/*
 * Shows a paged list of coupons and reports the user's choice back. start builds the coupon view
 * and binds it to this presenter. onData sets the first page, selectDiscount asks the HTTP manager
 * for more, and onCouponInfoLoaded appends each page to the same couponInfo before the view
 * redraws. Picking a coupon or cancelling ends the page through notifyResult.
 */
package com.didi.didipay.pay.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.callback.DiscountCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.CouponView;
import com.didi.didipay.pay.view.DidipayCouponView;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;

public class CouponPresenter extends BasePresenter<CouponView> implements
        DiscountCallback {

    private CouponView     view2;
    private DidipayCouponInfo couponInfo;
    private String              source;
    private Activity            activity;
    private final int           requestCode = 8193;

    public CouponPresenter(String from) {
        this.source = from;
    }

    @Override
    public void start() {
        if (getContext() != null) {
            activity = (Activity) getContext();
            view2 = new DidipayCouponView(getContext());
        }
        view2.setPresenter(this);
        setView(view2);
    }

    /**
     * 追加新一页的优惠券并刷新列表
     * @param info
     */
    public void onCouponInfoLoaded(DidipayCouponInfo info) {
        // couponInfo must already be set by onData. A null list is replaced so pages can be
        // appended: 10 held coupons plus a page of 5 gives 15.
        if (couponInfo.discount_list == null) {
            couponInfo.discount_list = new ArrayList<>();
        }

        if (!CollectionUtils.isEmpty(info.discount_list)) {
            couponInfo.discount_list.addAll(info.discount_list);
        }

        // An empty is_last_page on the new page is stored as "1" rather than left blank.
        couponInfo.is_last_page = TextUtils.isEmpty(info.is_last_page) ? "1" : info.is_last_page;

        view2.showCoupons(couponInfo);
    }

    @Override
    public void applyDiscount(DidipayDiscount discount) {
        Intent intent = new Intent();
        // The chosen discount goes in the result intent under "key_coupon_selected". Cancel sends
        // the same request code with a different result code and no intent.
        intent.putExtra("key_coupon_selected", discount);
        notifyResult(this, 4356,
                12290, intent, true);
    }

    @Override
    public void onDiscountDone() {
        openWebPage(activity, "https://pay.example/checkstand/index.html#/couponRules?", requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void selectDiscount(int type) {
        // The request is tagged with an event name and carries the constructor's source and the
        // requested type.
        DidipayHttpManager.getInstance().getCouponInfo("didipay_event_get_coupon_info_coupon_view",
                source, type);
    }

    @Override
    public void onCancel() {
        notifyResult(this, 4356,
                12289, null, true);
    }

    @Override
    public void stop() {
        activity = null;
    }

    @Override
    public void onData(Object data) {
        // Each call replaces the held info, which drops pages appended earlier.
        couponInfo = data == null ? null : (DidipayCouponInfo) data;
        view2.showCoupons(couponInfo);
    }


}
