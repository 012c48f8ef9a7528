/*
 * Shows the payment result screen with the formatted amount, order details, an optional discount
 * line and a button that counts down from three. When the countdown ends, or the button is tapped,
 * the view calls close on the IResultHandler. The countdown runs only after startCountdown is
 * called. setIResult should be called before then: with no handler, the timer's end and a tap both
 * do nothing.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.util.PayPreferences;
import com.didi.didipay.pay.util.PriceFormatUtils;
import com.didi.didipay.pay.view.IResultHandler;

public class DidipayShowResultView extends ConstraintLayout {
    private TextView payButton;
    private TextView amountText;
    private TextView discountText;
    private View marginView;

    private OnClickListener clickListener;

    private DidipayOrderInfoView orderInfoView;

    private IResultHandler resultListener;

    /**
     * Three-second timer that ticks every second. Each tick rewrites the button label through
     * formatCountdown, and the finish closes the result through the handler if one is set.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {
            // 按钮显示剩余秒数
            payButton.setText(formatCountdown(l));
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();

            if (resultListener != null) {
                resultListener.close();
            }
        }
    };

    public DidipayShowResultView(Context context) {
        super(context);

        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_show_result_view, this);

        orderInfoView = findViewById(R.id.didipay_result_order_info_view);

        payButton = findViewById(R.id.didipay_result_paybtn);
        amountText = findViewById(R.id.didipay_result_amount);
        discountText = findViewById(R.id.didipay_result_discount);
        // Sets the label to 3 so the button reads correctly before startCountdown begins ticking.
        final String count = String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), 3);
        payButton.setText(count);

        marginView = findViewById(R.id.didipay_margin_view);

        setupClickListener();

        updateMarginVisibility();
    }

    private String formatCountdown(long countdown) {
        // Integer division truncates, so adding one rounds the remaining time up: 2998 ms gives 2
        // + 1 = 3, and 1500 ms gives 1 + 1 = 2.
        final int number = (int) (countdown / 1000) + 1;
        return String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), number);
    }

    private void setupClickListener() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a handler is set, and cancels the timer first so onFinish cannot
                // call close a second time.
                if (v.getId() == R.id.didipay_result_paybtn && resultListener != null) {
                    countDownTimer.cancel();

                    resultListener.close();
                }
            }
        };

        payButton.setOnClickListener(clickListener);
    }

    public void startCountdown() {
        countDownTimer.start();
    }

    public void cancelCountdown() {
        countDownTimer.cancel();
    }

    public void setIResult(IResultHandler listener) {
        resultListener = listener;
    }

    public void showResult(DidipayResultInfo resultInfo) {
        // Null input leaves the views exactly as they were inflated.
        if (resultInfo == null) return;

        // 赋值金额
        amountText.setText(PriceFormatUtils.formatPriceWithSize(resultInfo.getPayInfo(), 36));

        // 赋值订单信息
        orderInfoView.setData(resultInfo.getOrderInfoList());

        // 赋值活动优惠文案
        if (!TextUtils.isEmpty(resultInfo.getDiscountDesc())) {
            // The discount line is only made visible here and never hidden, so a later call with
            // empty text keeps the earlier discount shown.
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(resultInfo.getDiscountDesc());
        }
    }

    public void updateMarginVisibility() {
        // The margin view is shown only when the stored height mode equals 2. Any other value
        // leaves the visibility set in the layout.
        final int height = PayPreferences.getInstance(getContext()).getHeightMode();
        if (height == 2) {
            marginView.setVisibility(View.VISIBLE);
        }
    }

}
