/*
 * Contract a PayPresenter drives once it is set through setPresenter: loading, reset, the order
 * and pay info, an error state given as an ErrorStateInfo with a listener whose onCancel and
 * onRetry the panel calls, and the pay result.
 */
package com.didi.didipay.pay.view;

import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.presenter2.PayPresenter;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

/**
 * The checkout page: order and payment method, pay button, error state and result.
 */
public interface PayView extends BaseView {
    void setPresenter(PayPresenter presenter);

    void showLoading();

    void hideLoading();

    void reset();

    void showPayInfo(DidipayGetPayInfo payInfo, boolean discountChanged);

    void showErrorState(DidipayErrorStateView.ErrorStateInfo info, DidipayErrorStateView.ErrorStateListener listener);

    void showPayResult(DidipayResultInfoResponse response);

    void setProcessing(boolean processing);
}
