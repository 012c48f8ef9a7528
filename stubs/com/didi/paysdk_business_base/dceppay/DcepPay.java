// Stand-in for the pay business base module (com.didi.paysdk_business_base), which can't be had.
package com.didi.paysdk_business_base.dceppay;

import android.app.Activity;

public interface DcepPay {
    void pay2(Activity activity, String tradeInfo, CallBack callBack);
}
