/*
 * Builds the checkout page and renders a DidipayGetPayInfo into it. The constructor creates rows
 * for amount, payment method, discount and balance plus the pay button, each routing taps to
 * PayPresenter. showPayInfo fills these rows, while reset, showErrorState and showPayResult switch
 * between the content, error and result panels. payInfo keeps the last rendered info for the
 * balance toggle, and setPresenter must be called before any tap because the listeners use
 * presenter without a null check.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.presenter2.PayPresenter;
import com.didi.didipay.pay.util.PriceFormatUtils;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

/**
 * Checkout page: title with close, amount, payment method (opens the card picker), discount when
 * the pay info has one (opens the coupons), balance toggle and the pay button.
 */
public class DidipayMainView extends PageLayout implements PayView {

    private PayPresenter presenter;
    private final TextView amount;
    private final TextView method;
    private final TextView discount;
    private final TextView balance;
    private final Button payButton;
    /**
     * Last info passed to showPayInfo, null until then or after a null call; read by the balance
     * row.
     */
    private DidipayGetPayInfo payInfo;

    public DidipayMainView(Context context) {
        super(context);
        DidipayTitleView title = new DidipayTitleView(context);
        title.setTitle(context.getString(R.string.didipay_main_title));
        title.setLeftClickListener(v -> presenter.onCancel());
        content.addView(title);
        amount = row(context, content, "", null);
        method = row(context, content, "", v -> presenter.onForgetPassword());
        // Hidden until showPayInfo finds a discount.
        discount = row(context, content, "", v -> presenter.onPasswordLocked());
        discount.setVisibility(GONE);
        balance = row(context, content, "", v -> {
            if (payInfo != null && payInfo.balance_info != null) {
                // Sends the opposite of the current balance choice: "0" when balance is selected,
                // "1" otherwise.
                presenter.onPasswordChanged(payInfo.balance_info.isSelected() ? "0" : "1");
            }
        });
        balance.setVisibility(GONE);
        payButton = new Button(context);
        payButton.setId(R.id.didipay_main_pay_btn);
        payButton.setText(R.string.didipay_main_pay);
        payButton.setOnClickListener(v -> presenter.onVerifySuccess());
        content.addView(payButton);
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void reset() {
        // Returns to the content panel and re-enables paying after a processing state.
        hideLoading();
        showContent();
        setProcessing(false);
    }

    @Override
    public void showPayInfo(DidipayGetPayInfo info, boolean discountChanged) {
        this.payInfo = info;
        hideLoading();
        showContent();
        if (info == null) {
            return;
        }
        if (info.extra_info != null) {
            // Price text rendered at size 36 from extra_info.pay_info; without extra_info the
            // previous amount text remains.
            amount.setText(PriceFormatUtils.formatPriceWithSize(info.extra_info.pay_info, 36));
        }
        String selected = "";
        if (info.bank_card_list != null) {
            // There is no break, so if several cards are marked selected the last one wins; with
            // none selected the method text becomes empty.
            for (DidipayCardInfo card : info.bank_card_list) {
                if (card.isSelected()) {
                    selected = card.card_name == null ? card.card_id : card.card_name;
                }
            }
        }
        method.setText(selected);
        // Visibility follows the presence of info.discount; a missing or empty name gives empty
        // text.
        discount.setVisibility(info.discount == null ? GONE : VISIBLE);
        discount.setText(info.discount == null || TextUtils.isEmpty(info.discount.name) ? "" : info.discount.name);
        // The balance row appears only when balance_info exists and says to display it, with a
        // ticked or empty box showing its selection.
        if (info.balance_info != null && info.balance_info.isDisplay()) {
            balance.setVisibility(VISIBLE);
            balance.setText((info.balance_info.isSelected() ? "\u2611 " : "\u2610 ") + info.balance_info.balance_name);
        } else {
            balance.setVisibility(GONE);
        }
    }

    @Override
    public void showErrorState(DidipayErrorStateView.ErrorStateInfo info, DidipayErrorStateView.ErrorStateListener listener) {
        showErrorPanel();
        errorView.show(info, listener);
    }

    @Override
    public void showPayResult(DidipayResultInfoResponse response) {
        DidipayShowResultView result = showResultPanel();
        result.showResult(response.getResultInfo());
        // The result view shows the response's result info and then starts its countdown.
        result.startCountdown();
    }

    @Override
    public void setProcessing(boolean processing) {
        payButton.setEnabled(!processing);
    }
}
