// Stand-in for the universal pay SDK (com.didi.universal.pay), which can't be had.
// The cashier pages are a pay service that is not rebuilt: each request answers unpaid
// (PayCallback.onFailure) and there is no open cashier page to close.
package com.didi.universal.pay.onecar;

import android.content.Context;

import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

public final class UniversalPayAPI {

    private UniversalPayAPI() {
    }

    public static void startPaymentActivity(Context context, UniversalPayParams params,
                                            IUniversalPayPsngerManager.PayCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public static void startPrepayActivity(Context context, UniversalPayParams params,
                                           IUniversalPayPsngerManager.PayCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public static void closePaymentActivity() {
    }

    public static void closePrepayActivity() {
    }
}
