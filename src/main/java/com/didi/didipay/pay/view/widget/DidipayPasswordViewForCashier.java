/*
 * Extends the password page with an opt-in agreement checkbox and a terms row, both added to the
 * content column only when the stored agreement params ask for them. Both forward to the inherited
 * callback, so they do nothing until a callback is set.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.view.DidipayPasswordView;

/**
 * Cashier-style password page: adds the password-free agreement box (tick = processing on/off)
 * and its terms link, when the stored agreement params offer it.
 */
public class DidipayPasswordViewForCashier extends DidipayPasswordView {

    public DidipayPasswordViewForCashier(Context context) {
        super(context);
        DDPSDKAgreementParams agreement = PayStore.getInstance().getAgreementParams();
        // Only the exact string "1" adds them, and getAgreementParams must not return null. The
        // box starts ticked only when agreementSelected equals 1.
        if ("1".equals(agreement.needOpenAgreement)) {
            CheckBox box = new CheckBox(context);
            box.setId(R.id.didipay_agreement_check);
            box.setText(R.string.didipay_agreement_open);
            box.setChecked(agreement.agreementSelected == 1);
            // Each tick change passes the new checked state to setProcessing.
            box.setOnCheckedChangeListener((b, checked) -> {
                if (callback != null) {
                    callback.setProcessing(checked);
                }
            });
            content.addView(box);
            // Tapping the terms row calls resetPassword on the callback.
            TextView link = row(context, content, context.getString(R.string.didipay_agreement_terms), v -> {
                if (callback != null) {
                    callback.resetPassword();
                }
            });
            link.setId(R.id.didipay_agreement_link);
        }
    }
}
