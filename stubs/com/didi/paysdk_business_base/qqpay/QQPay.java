// Stand-in for the pay business base module (com.didi.paysdk_business_base), which can't be had.
package com.didi.paysdk_business_base.qqpay;

import android.content.Context;

public interface QQPay {
    void pay(Context context, String tradeInfo, boolean isSandBox);

    boolean isQQInstalledAndSupportPay(Context context, String payOriginNo);

    boolean isQQInstalled(Context context, String payOriginNo);

    boolean isPaySupported(Context context, String payOriginNo);
}
